/*
 * Shows the user's collected watch faces in a three-column grid, and removes the selected ones
 * from the collection when the user leaves edit mode and confirms. The list comes from the
 * presenter's collect query. It is handed to the adapter together with isEditMode on every
 * refresh, so the adapter always draws the current list and mode. The edit button toggles the
 * mode; leaving it with any bean selected opens a confirm dialog whose buttons either delete and
 * reload, or clear the selections. Back handling leaves edit mode first and finishes the activity
 * only when not editing. Tapping an item checks the device connection and the network before
 * opening WatchDisplayPriceActivity.
 */
package com.yc.pedometer.watchface.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityWatchFaceCollectMoreBinding;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.eventbus.EventBusWatchFace;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchFaceCollectMoreActivity extends BaseVActivity<ActivityWatchFaceCollectMoreBinding,WatchFacePresenter> implements WatchFaceView {
    /**
     * Passed to the adapter on every notifyData call; the edit button flips it, while both dialog
     * buttons and onClickBack reset it to false.
     */
    boolean isEditMode = false;

    /**
     * Replaced as a whole by loadFreeWatchFace rather than mutated, so each refresh passes the new
     * reference to the adapter; it is never null because a null query result becomes an empty
     * list.
     */
    private List<WatchFaceInfoBean> mWatchFaceInfoFreeBeans = new ArrayList<>();
    private WatchFaceFreeMoreAdapter mWatchFaceFreeMoreAdapter;
    private WatchFaceInfoBean mWatchFaceInfoBean;

    @Override
    public void init() {
        isEditMode = false;
        addClickListener(new int[]{R.id.back,R.id.tv_edit});
        mWatchFaceFreeMoreAdapter = new WatchFaceFreeMoreAdapter(this,mWatchFaceInfoFreeBeans);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
        binding.mRecyclerView.setLayoutManager(mGridLayoutManager);
        binding.mRecyclerView.setAdapter(mWatchFaceFreeMoreAdapter);
        mWatchFaceFreeMoreAdapter.setOnItemClickListener(new WatchFaceFreeMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WatchFaceInfoBean mWatchFaceInfoBean) {
                LogUtils.i("点击了Free position = "+position+",title = "+mWatchFaceInfoBean.getTitle());
                // Stored before the checks, so the tapped item is remembered even when a check
                // below stops the launch.
                WatchFaceCollectMoreActivity.this.mWatchFaceInfoBean = mWatchFaceInfoBean;
                // Connection is checked before network; each failing check shows a dialog and
                // returns without opening the price screen.
                if (!SPUtil.getInstance().getBleConnectStatus()) {//判断是否连接
                    ShowAlphaDialog.show(1,WatchFaceCollectMoreActivity.this);
                    return;
                }
                if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {//有网络
                    ShowAlphaDialog.show(2,WatchFaceCollectMoreActivity.this);
                    return;
                }
                Intent intent = new Intent(mContext,WatchDisplayPriceActivity.class);
                // The bean travels as JSON under this key, so the receiving activity must read the
                // same key.
                intent.putExtra("intent_watch_face_info_key",new Gson().toJson(mWatchFaceInfoBean));
                startActivity(intent);
            }
        });
        // Must run after the adapter is created, because loadFreeWatchFace calls notifyData on it.
        loadFreeWatchFace();
    }

    private void loadFreeWatchFace(){
        List<WatchFaceInfoBean> watchFaceInfoBeans = mPresenter.queryWatchFaceCollectDao();
        LogUtils.i("查询更多收藏的表盘:"+new Gson().toJson(watchFaceInfoBeans));
        if (watchFaceInfoBeans == null){
            mWatchFaceInfoFreeBeans = new ArrayList<>();
        }else{
            mWatchFaceInfoFreeBeans = watchFaceInfoBeans;
        }
        mWatchFaceFreeMoreAdapter.notifyData(isEditMode,mWatchFaceInfoFreeBeans);
    }

    @Override
    public WatchFacePresenter getPresenter() {
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back){
            doFinish();
        }else if (v.getId() == R.id.tv_edit){
            LogUtils.i("点击了 编辑");
            // With an empty list the edit button does nothing, so edit mode cannot be entered with
            // nothing shown.
            if (mWatchFaceInfoFreeBeans.size()==0){
                return;
            }
            // First tap turns the mode on and refreshes. Second tap turns it off: if any bean is
            // selected, the refresh is left to the dialog buttons; otherwise the grid refreshes at
            // once.
            isEditMode = !isEditMode;
            if(isEditMode){
                binding.tvEdit.setText(getString(R.string.goal_done));
                myNotifyDataSetChanged();
            }else{
                binding.tvEdit.setText(getString(R.string.edit));
                if(haveSelected()){
                    showNormalDialog(getString(R.string.sure_uncollect_watch_face));
                }else{
                    myNotifyDataSetChanged();
                }
            }
        }
    }

    private void showNormalDialog(String msg) {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(this);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only beans whose select flag is set get collectState 0 and are passed to the
                // presenter for deletion.
                List<WatchFaceInfoBean> deleteList = new ArrayList<>();
                for(WatchFaceInfoBean mWatchFaceInfoBean:mWatchFaceInfoFreeBeans){
                    if(mWatchFaceInfoBean.getSelect()){
                        mWatchFaceInfoBean.setCollectState(0);
                        deleteList.add(mWatchFaceInfoBean);
                    }
                }
                mPresenter.deleteWatchFaceCollectDaos(deleteList);
                // Reset before reloading, so loadFreeWatchFace hands the adapter a non-edit mode
                // along with the reduced list.
                isEditMode = false;
                loadFreeWatchFace();
                EventBus.getDefault().post(new EventBusWatchFace(4));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel keeps every entry collected and clears all select flags, so the next edit
                // session starts with nothing selected.
                for(WatchFaceInfoBean mWatchFaceInfoBean:mWatchFaceInfoFreeBeans){
                    if(mWatchFaceInfoBean.getSelect()){
                        mWatchFaceInfoBean.setSelect(false);
                    }
                }
                isEditMode = false;
                myNotifyDataSetChanged();
                dialog.dismiss();
            }
        });
        NoTitleDoubleDialog mNoTitleDoubleDialog = builder.create();
        mNoTitleDoubleDialog.show();
        builder.setMessage(msg);
    }

    private void myNotifyDataSetChanged(){
        mWatchFaceFreeMoreAdapter.notifyData(isEditMode,mWatchFaceInfoFreeBeans);
    }

    /**
     * Returns true at the first selected bean and false for an empty list.
     */
    private boolean haveSelected(){
        for(WatchFaceInfoBean mWatchFaceInfoBean:mWatchFaceInfoFreeBeans){
            if(mWatchFaceInfoBean.getSelect()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * Leaves edit mode without deleting anything: clears the selections, restores the edit label
     * and refreshes.
     */
    private void onClickBack(){
        if(haveSelected()){
            for(WatchFaceInfoBean mWatchFaceInfoBean:mWatchFaceInfoFreeBeans){
                if(mWatchFaceInfoBean.getSelect()){
                    mWatchFaceInfoBean.setSelect(false);
                }
            }
        }
        binding.tvEdit.setText(getString(R.string.edit));
        isEditMode = false;
        myNotifyDataSetChanged();
    }

    /**
     * In edit mode the first back press only exits edit mode; a second press finishes the
     * activity.
     */
    private void doFinish(){
        if (isEditMode){
            onClickBack();
        }else{
            finish();
        }
    }

}
