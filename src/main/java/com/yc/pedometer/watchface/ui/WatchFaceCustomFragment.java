/*
 * Builds the grid of custom image watch faces for the connected device's screen type and
 * resolution, from three sources: a preset read from assets, faces the presenter already stores,
 * and faces downloaded from the server. init creates the adapter on mImageWatchFaceBeans, adds the
 * local entries, then asks the presenter for the server list. getImageWatchFaceDefaultBgResult
 * downloads each id the presenter does not yet store. Each download runs on an IO thread; the main
 * thread then unzips it under folderDial, appends the bean to the shared list, refreshes the grid
 * and the empty tip, and saves the bean. Tapping an item opens one of two editor screens, chosen
 * by device platform.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.FragmentWatchFaceCustomBinding;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.onlinedial.PicUtils;
import com.yc.pedometer.onlinedial.ZipUtils;
import com.yc.pedometer.onlinedial.acts.ImageWatchFaceActivity;
import com.yc.pedometer.ui.activity.base.BaseFragment;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WatchFaceCustomFragment extends BaseFragment<FragmentWatchFaceCustomBinding, WatchFacePresenter> implements WatchFaceView {
    private final String TAG = "WatchFaceCustomFragment";
    /**
     * Static cache cleared in onDestroy only while it still points at the fragment being
     * destroyed.
     */
    private static WatchFaceCustomFragment instance;
    private Context mContext;

    private ImageWatchFaceGirdAdapter mCustomDialGirdAdapter;
    private List<ImageWatchFaceBean> mImageWatchFaceBeans = new ArrayList<>();
    /**
     * Set in init to the DialCustom folder under the app's external files directory; downloaded
     * zips and their unzipped folders go there.
     */
    String folderDial = "";

    /**
     * Returns the same object until it is destroyed, so state such as the list outlives a single
     * init.
     */
    public static WatchFaceCustomFragment getInstance() {
        if (instance == null) {
            instance = new WatchFaceCustomFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public WatchFacePresenter getPresenter() {
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    public void init() {
        mContext = getActivity();
        // Cleared so that a repeated init on the reused instance does not keep entries from an
        // earlier one.
        mImageWatchFaceBeans.clear();
        folderDial = MyApplication.getContext().getExternalFilesDir(null) + "/DialCustom";
        mCustomDialGirdAdapter = new ImageWatchFaceGirdAdapter(getContext(), mImageWatchFaceBeans);
        binding.xxListView.setAdapter(mCustomDialGirdAdapter);
        isNoHasDial();

        binding.xxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On the JX platform the editor opens without the tapped bean; otherwise
                // CustomWatchFaceActivity gets the bean at that position as JSON.
                if (DevicePlatform.getInstance().isJXPlatform()) {
                    Intent intent = new Intent(mContext, ImageWatchFaceActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CustomWatchFaceActivity.class);
                    intent.putExtra("image_watch_face_bean_key", new Gson().toJson(mImageWatchFaceBeans.get(position)));
                    startActivity(intent);
                }
            }
        });

        // Must match the "W*H" form exactly: it selects the preset, and with "*" turned into "x"
        // it forms the zip names.
        String dpi = SPUtil.getInstance().getResolutionWidthHeight();//240*240
        // Turned into a string so it can be compared with "1" and "2" and passed to the presenter
        // query.
        String upString = SPUtil.getInstance().getDialScreenType()+"";
        //显示本地预设的
        loadLocalData(upString,dpi);

        // Requested after the local load, so server faces are appended after the preset and stored
        // entries.
        mPresenter.getImageWatchFaceDefaultBg();
    }

    private void loadLocalData(String upString,String dpi){
        //预设本地的
        ImageWatchFaceBean bean = new ImageWatchFaceBean();
        // Only 240*240 gets a preset: type "2" uses the circle asset folder and type "1" the
        // square one; any other combination has no preset. The preset has id "0" and an
        // asset-relative path with pathStatus 0.
        if (upString.equals("2") && dpi.equals("240*240")){
            bean.setId("0");
            bean.setPathStatus(0);
            bean.setType(upString);
            bean.setPicFolderPath("DialCustom/dial_1_circle_240x240");
            // The preset is added only if its preview loads; on IOException it is left out.
            try {
                bean.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewAssetPath("DialCustom/dial_1_circle_240x240"));
                mImageWatchFaceBeans.add(bean);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if (upString.equals("1") && dpi.equals("240*240")){
            bean.setId("0");
            bean.setPathStatus(0);
            bean.setType(upString);
            bean.setPicFolderPath("DialCustom/dial_2_square_240x240");
            try {
                bean.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewAssetPath("DialCustom/dial_2_square_240x240"));
                mImageWatchFaceBeans.add(bean);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Stored faces for the same type and resolution follow the preset, each with a preview
        // read from its saved folder path.
        List<ImageWatchFaceBean> watchFaceBeans = mPresenter.queryImageWatchFaceDao(upString, dpi);
        for (int i = 0;i<watchFaceBeans.size();i++){
            LogDial.i("不需要下载："+watchFaceBeans.get(i).getId());
            ImageWatchFaceBean faceBean = watchFaceBeans.get(i);
            faceBean.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewSDPath(watchFaceBeans.get(i).getPicFolderPath()));
            mImageWatchFaceBeans.add(faceBean);
        }
        for (int i = 0;i<mImageWatchFaceBeans.size();i++){
            LogDial.i("不需要下载重新排序后："+mImageWatchFaceBeans.get(i).getId());
        }
        LogDial.i("mCustomDialGirdAdapter："+new Gson().toJson(mImageWatchFaceBeans));
        mCustomDialGirdAdapter.setData(mImageWatchFaceBeans);
        isNoHasDial();
    }

    //判断这个是否存在,不存在就要下载了
    private void isdownLoadZip(ImageWatchFaceBean imageWatchFaceBean) {
        // Decided by id alone, so an id already stored is never downloaded again.
        boolean isExit = mPresenter.isImageWatchFaceDaoExit(imageWatchFaceBean.getId());
        if (!isExit){
            LogDial.i("需要下载："+imageWatchFaceBean.getId());
            downLoadZip(imageWatchFaceBean);
        }
    }

    private void downLoadZip(ImageWatchFaceBean imageWatchFaceBean){
        //DialCustom_240x240_1637550048.zip
        String zipName = "DialCustom_"+imageWatchFaceBean.getDpi().replace("*","x")+"_"+imageWatchFaceBean.getId()+".zip";
        String unzipName = "DialCustom_"+imageWatchFaceBean.getDpi().replace("*","x")+"_"+imageWatchFaceBean.getId();
        // Local copy captured by the inner classes below.
        String folderDial = this.folderDial;
        Flowable.just(0)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // Tries getFile first and, if that returns -1, getFileBg into the same zip
                        // name. If both fail, the thrown exception reaches the error consumer,
                        // which only logs, so the bean is neither shown nor saved.
                        int status = HttpUtil.downloadFile(imageWatchFaceBean.getFile(), folderDial + "/", zipName);
                        LogDial.i("下载结果状态 1 = "+status);
                        if(status == -1){
                            status = HttpUtil.downloadFile(imageWatchFaceBean.getFileBg(), folderDial + "/", zipName);
                            LogDial.i("下载结果状态 2 = "+status);
                        }
                        if (status == -1) {
                            throw new Exception(mContext.getString(R.string.downError));
                        } else {
                            return status;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer t) {
                        LogDial.d(TAG, "下载完成，开始解压 " + t);
                        ZipUtils.UnZipFolder(folderDial + "/"+zipName, folderDial + "/" + unzipName);
                        // Unlike the preset, a downloaded bean gets an absolute folder path under
                        // folderDial, and its preview is read from the unzipped files.
                        imageWatchFaceBean.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewSDPath(folderDial + "/" + unzipName));
                        imageWatchFaceBean.setPicFolderPath(folderDial + "/" + unzipName);
                        imageWatchFaceBean.setPathStatus(1);//0:表示本地的，1：表示下载到SD卡的
                        mImageWatchFaceBeans.add(imageWatchFaceBean);
                        mCustomDialGirdAdapter.setData(mImageWatchFaceBeans);
                        isNoHasDial();
                        // Saved after being shown, so the next init lists it from the presenter
                        // query and isdownLoadZip skips it.
                        mPresenter.saveImageWatchFaceDao(imageWatchFaceBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogDial.d(TAG, "最终");
                    }
                });
    }


    /**
     * A null or empty list shows the no-dial tip; otherwise it is hidden.
     */
    private void isNoHasDial() {
        if (mImageWatchFaceBeans == null || mImageWatchFaceBeans.size() == 0) {
            binding.noDialTip.setVisibility(View.VISIBLE);
        } else {
            binding.noDialTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getImageWatchFaceDefaultBgResult(boolean isSuccess, ImageWatchFaceResult getImageWatchFaceDefaultBgResult) {
        LogDial.i("getImageWatchFaceDefaultBgResult isSuccess = " + isSuccess+",GetImageWatchFaceDefaultBgResult = "+new Gson().toJson(getImageWatchFaceDefaultBgResult));
        if (isSuccess){
            // On failure nothing changes and only local entries stay. Each server entry is checked
            // separately, and finished downloads are appended in the order their results reach the
            // main thread.
            for (int i = 0;i<getImageWatchFaceDefaultBgResult.getList().size();i++){
                isdownLoadZip(getImageWatchFaceDefaultBgResult.getList().get(i));
            }
        }
    }
}
