/*
 * Lists the home items with a checkbox each to switch them on or off, and opens the reorder
 * screen. The list is read from the stored JSON in onCreate and again in onResume, so an order
 * saved by HomeItemEditActivity shows up when the user returns. Each accepted checkbox change sets
 * the item's status (1 on, 0 off) and saves the adapter's whole list at once, with at least one
 * item kept on. The back button and the system back key both finish with result code -1 for the
 * caller.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.utils.HomeItemManageUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeItemManageActivity extends BaseDrawsActivity implements View.OnClickListener {

    private Context mContext;
    private final String TAG = getClass().getSimpleName();
    /**
     * After onResume the adapter works on its own copy (see notifyData), so checkbox changes are
     * saved from that copy, not from this field.
     */
    private List<HomeItemInfo> list = new ArrayList<HomeItemInfo>();
    private TextView tv_edit;
    private RecyclerView myRecyclerView;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_item_manage);
        mContext = getApplicationContext();
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        LogHome.i("onCreate jsonString =" + jsonString);
        list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        myAdapter = new MyAdapter(list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.setAdapter(myAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on each return to this screen, so this re-read picks up
        // edits stored elsewhere, such as a new order from the edit screen.
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        LogHome.i("onResume jsonString =" + jsonString);
        list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        myAdapter.notifyData(list);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                Intent intent = new Intent(HomeItemManageActivity.this, MainActivity.class);
                // -1 is Activity.RESULT_OK; onBackPressed sets the same result, so the button and
                // the system back key end the screen alike.
                setResult(-1, intent);
                finish();
                break;
            case R.id.tv_edit://编辑
                startActivity(new Intent(this, HomeItemEditActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(HomeItemManageActivity.this, MainActivity.class);
        setResult(-1, intent);//这个可以返回信息给上一个界面
        finish();
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        List<HomeItemInfo> itemList = new ArrayList<>();

        public MyAdapter(List<HomeItemInfo> itemList) {
            this.itemList = itemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_manage_recycler_item, parent, false);
            final MyViewHolder mViewHolder = new MyViewHolder(mView);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
            String []function_item_array =  StringUtil.getInstance().getStringArray(R.array.function_item);;
            // As in the edit screen, the item id indexes the function_item array directly.
            viewHolder.tv_name.setText(function_item_array[itemList.get(position).getId()]);
            // The box is set while no listener is attached, so binding a recycled row does not run
            // through any listener.
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            // Status 1 shows as checked; any other value shows as unchecked.
            viewHolder.mCheckBox.setChecked(isTrue(itemList.get(position).getStatus()));
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking is refused when at most one item is on. Example: with two items
                    // on, unchecking one counts 2, passes, and sets its status to 0; unchecking
                    // the last one counts 1, shows the toast and re-checks the box. That re-check
                    // fires this listener again with isChecked true, which stores status 1 and
                    // saves.
                    if (!isMoreThenOne(itemList) && !isChecked) {//至少保留一项
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.home_item_at_least_one), Toast.LENGTH_SHORT).show();
                        viewHolder.mCheckBox.setChecked(isTrue(itemList.get(position).getStatus()));
                        return;
                    }
                    if (isChecked) {
                        itemList.get(position).setStatus(1);
                    } else {
                        itemList.get(position).setStatus(0);
                    }
                    // Each accepted change is saved at once by serializing the adapter's whole
                    // list, so this screen has no separate save step.
                    SPUtil.getInstance().setHomeItemManageJson(new Gson().toJson(itemList));

                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public void notifyData(List<HomeItemInfo> list){
            // When a list exists it is replaced by a new empty one before the items are added. The
            // rows then no longer share the list passed in earlier, and old entries are not kept.
            if (itemList!=null){
                itemList = new ArrayList<>();
            }
            itemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 至少保留一项，判断大于1项
     */
    private boolean isMoreThenOne(List<HomeItemInfo> list) {
        // Counts items whose status is exactly 1 and returns true only for two or more, so an
        // empty list gives false.
        int size = list.size();
        int num = 0;
        for (int i = 0; i < size; i++) {
            if (list.get(i).getStatus() == 1) {
                num++;
            }
        }
        return num > 1 ? true : false;
    }

    private boolean isTrue(int status) {
        if (status == 1) {
            return true;
        } else {
            return false;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public CheckBox mCheckBox;

        public MyViewHolder(View view) {
            super(view);
            mCheckBox = view.findViewById(R.id.mCheckBox);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
