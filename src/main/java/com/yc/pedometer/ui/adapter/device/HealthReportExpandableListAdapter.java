/*
 * Backs an ExpandableListView whose group headers come from one list and whose child rows come
 * from a second list. Every group reports and shows that same second list, so child lookups use
 * only childPosition. Each group header shows its title, the user's head portrait read from the
 * app's external pictures folder, and an arrow turned by the expanded state. Group and child views
 * are recycled through holders kept in each view's tag. Both lists are kept by reference, so later
 * changes show only after the list is refreshed.
 */
package com.yc.pedometer.ui.adapter.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.bean.PersonInfoGroup;
import com.yc.pedometer.bean.PersonInfoItem;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.utils.GetBitmapFromFile;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;
import java.util.List;

public class HealthReportExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group source; its size is the group count and groupPosition indexes it directly.
     */
    private final List<PersonInfoGroup> mPersonInfoGroups;
    /**
     * Child rows shared by every group: with 2 groups and 5 items, each group expands to the same
     * 5 rows.
     */
    private final List<PersonInfoItem> mPersonInfoItems;
    private Context mContext;

    public HealthReportExpandableListAdapter(List<PersonInfoGroup> personInfoGroups, List<PersonInfoItem> personInfoItems, Context context) {
        this.mPersonInfoGroups = personInfoGroups;
        this.mPersonInfoItems = personInfoItems;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mPersonInfoGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mPersonInfoItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mPersonInfoGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored; childPosition indexes the shared child list.
        return mPersonInfoItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: an id follows the
        // slot, not the data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup = null;
        // Inflated against the parent for layout params but not attached, since the list attaches
        // returned views itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.person_info_group, parent, false);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolderGroup.iv_group_icon = (ImageView) convertView.findViewById(R.id.iv_group_icon);
            viewHolderGroup.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);

            // Storing the holder in the tag lets recycled headers skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        viewHolderGroup.tv_group_name.setText(mPersonInfoGroups.get(groupPosition).getTitle());
        // The portrait file is checked and decoded again on every header bind, not cached.
        upDateHeadPortrait(viewHolderGroup.iv_group_icon);
        // Both rotations are set because a recycled header keeps whatever rotation it had before:
        // 180 when expanded, 0 when collapsed.
        if (isExpanded) {
            viewHolderGroup.iv_expand.setRotation(180);
        } else {
            viewHolderGroup.iv_expand.setRotation(0);
        }

        return convertView;
    }

    private void upDateHeadPortrait(ImageView imageView) {
        // Fixed file name inside the app-specific external pictures directory; the same path is
        // checked for every group.
        String imageSrc = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/personage_head_gloryfit.jpg";
        File file = new File(imageSrc);
        LogUtils.i("个人界面--头像存在=" + file.exists());
        if (file.exists()) {
            try {
                // Asks for a 200 by 200 bitmap; a null result or any exception falls back to the
                // default portrait, so an unreadable file still leaves an image set.
                Bitmap bitmapFromFile = GetBitmapFromFile.getBitmapFromFile(file, 200, 200, mContext);
                if (bitmapFromFile == null) {
                    setDefaultHeadPortrait(imageView);
                } else {
                    imageView.setImageBitmap(bitmapFromFile);
                }
            } catch (Exception e) {
                setDefaultHeadPortrait(imageView);
            }
        } else {
            setDefaultHeadPortrait(imageView);
        }
    }

    private void setDefaultHeadPortrait(ImageView imageView) {
        // A true gender flag picks the male default drawable, false the female one.
        if (SPUtil.getInstance().getPersonageGender()) {
            imageView.setImageResource(R.drawable.head_portrait_default_male);
        } else {
            imageView.setImageResource(R.drawable.head_portrait_default_female);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolderItem = null;
        // Same inflate-and-tag recycling as the group view, with the child holder type.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.person_info_item, parent, false);
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolderItem.tv_item_value = (TextView) convertView.findViewById(R.id.tv_item_value);

            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }
        // Name and value come from the shared list by childPosition alone, so row 0 reads the same
        // in every group.
        viewHolderItem.tv_item_name.setText(mPersonInfoItems.get(childPosition).getItemName());
        viewHolderItem.tv_item_value.setText(mPersonInfoItems.get(childPosition).getItemValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

    /**
     * Holder for group header views; getTag is cast to this type, so only views built by
     * getGroupView may reach that branch.
     */
    private static class ViewHolderGroup {
        private TextView tv_group_name;
        private ImageView iv_group_icon;
        private ImageView iv_expand;
    }

    private static class ViewHolderItem {
        private TextView tv_item_name;
        private TextView tv_item_value;
    }
}
