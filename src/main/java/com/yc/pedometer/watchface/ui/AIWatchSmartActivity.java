/*
 * Drives a screen where the user types or dictates a prompt, passes it to the presenter to get an
 * AI-made watch-face picture, and shows prompts and results as a chat list. Text comes from the
 * edit box or the record button, and the presenter answers through the view callbacks. Those
 * callbacks append, update or reload the shared mAIWatchSmartDaos list and scroll the chat to its
 * end. A style grid shows six styles collapsed or all of them expanded. Tapping use on a result
 * opens a platform-specific editor, and some of those editors need the first entry of
 * mImageWatchFaceBeans, which is filled from the local database and from downloaded zips.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityAiWatchSmartBinding;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.onlinedial.PicUtils;
import com.yc.pedometer.onlinedial.ZipUtils;
import com.yc.pedometer.onlinedial.acts.ImageWatchFaceActivity;
import com.yc.pedometer.onlinedial.acts.MarginDecoration;
import com.yc.pedometer.sports.widget.DensityUtil;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.adapter.device.MyGridLayoutManager;
import com.yc.pedometer.ui.customview.RecordButton;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchHistoryInfo;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;
import com.yc.pedometer.watchface.model.AIWatchSmartModelImpl;
import com.yc.pedometer.watchface.presenter.AIWatchSmartPresenter;
import com.yc.pedometer.watchface.view.AIWatchSmartView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * AIWatchSmart
 */
public class AIWatchSmartActivity extends BaseVActivity<ActivityAiWatchSmartBinding, AIWatchSmartPresenter> implements AIWatchSmartView {
    /**
     * Builds the presenter from a new model and this activity as its view, so presenter results
     * come back through the AIWatchSmartView callbacks below.
     */
    @Override
    public AIWatchSmartPresenter getPresenter() {
        return new AIWatchSmartPresenter(new AIWatchSmartModelImpl(), this);
    }

    private static final String TAG = "AIWatchSmartActivity";

    /**
     * Backing list of the chat adapter; callbacks change it in place and then notify, so the
     * adapter must keep this same list instance.
     */
    private List<AIWatchSmartDao> mAIWatchSmartDaos = new ArrayList<>();
    /**
     * Style entries, either from the launching intent's JSON or from the presenter; the expand
     * toggle re-reads this field, so each source assigns it before filling the grid.
     */
    private List<AIWatchStyleInfo> mAIWatchStyleInfoList = new ArrayList<>();
    private GridLayoutManager manager;
    private AIWatchSmartAdapter mAIWatchSmartAdapter;
    private AIWatchSmartStyleAdapter mAIWatchSmartStyleAdapter;//style

    /**
     * Latest edit-box text, kept by the text watcher and sent when the send icon is tapped.
     */
    private String inputContent;


    @Override
    public void init() {
        UteLog.d(TAG, "init()");

        // The widgets listed here are the ones handled by onClick below.
        addClickListener(R.id.back, R.id.ivVoice, R.id.ivKeyboard, R.id.etText, R.id.btVoice, R.id.ivSend, R.id.iv_expand);

        // Starts in keyboard mode with send disabled until text is entered.
        setInputType(true);

        sendEnable(false);
        binding.etText.addTextChangedListener(mTextWatcher);


        initRecycleView();

        // The record button reports the finished audio file for speech-to-text, sends recognized
        // text directly through onSend, and asks the presenter whether a reply is in progress.
        binding.btVoice.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

            @Override
            public void onFinishedRecord(boolean isPause, String audioPath, int time) {
                UteLog.d("录音结束回调 audioPath=" + audioPath + ",time=" + time);
                File file = new File(audioPath);
                // The recognized text comes back later through onRecordingResult, which passes it
                // to the record button.
                mPresenter.audio2TextByJsonBd(file);
            }

            @Override
            public void cancel(boolean isPause) {
            }

            @Override
            public void startRecord(boolean isPause) {
            }

            @Override
            public void onSend(boolean isPause, String content) {
                UteLog.d("录音回调 onSend  content=" + content);
                sendInputContent(content);
            }

            @Override
            public boolean isChatGpting() {
                return mPresenter.isChatGpting();
            }
        });

        // Microphone permission is asked once at startup with an empty callback; switching to
        // voice input checks it again in checkAndSetInputType.
        if (!UtePermissionsUtils.getInstance().checkPermissionRecordAudio(this)) {
            String[] permissions = {UtePermissionsUtils.getRecordAudioPermissions()};
            PermissoinUploadUtil.getInstance().requestPermission("0,1", this, permissions, granted -> {

            });
        }

        mPresenter.subscribe();

        setAiWatchTipVisible();

        // folderDial must be set before any zip download, since downLoadZip copies it when it is
        // called.
        String DialCustom = "/DialCustom";
        folderDial = MyApplication.getContext().getExternalFilesDir(null) + DialCustom;
        // Cleared before filling so that the list only holds beans from the local query and from
        // downloads started by this screen.
        mImageWatchFaceBeans.clear();
        // On JX devices the use action opens ImageWatchFaceActivity and never reads this list, so
        // the local beans are only loaded on other platforms.
        if (!DevicePlatform.getInstance().isJXPlatform()) {
            getWatchFaceCustomRk();
        }
        mPresenter.getServerImageWatch();
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();


        if (viewId == R.id.back) {
            doFinish();

        } else if (viewId == R.id.ivVoice) {
            checkAndSetInputType();

        } else if (viewId == R.id.ivKeyboard) {
            setInputType(true);
        } else if (viewId == R.id.ivSend) {
            // While the presenter reports a reply in progress, the send tap only shows a toast
            // instead of starting another request.
            if (!mPresenter.isChatGpting())
                sendInputContent(inputContent);
            else
                isChatGpting();


        } else if (viewId == R.id.iv_expand) {
            // Flips the grid between six styles and the full list, using the adapter's current
            // expand flag.
            setAIWatchSmartStyleAdapterList(!mAIWatchSmartStyleAdapter.getExpand(), mAIWatchStyleInfoList);


        }

    }

    /**
     * Voice mode needs microphone permission; without it a dialog explains why and offers to
     * request it.
     */
    private void checkAndSetInputType() {
        if (!UtePermissionsUtils.getInstance().checkPermissionRecordAudio(this)) {
            showNormalDialog();
        } else {
            setInputType(false);
        }
    }

    private void showNormalDialog() {
        String message = getString(R.string.txt_open_microphone_permission);
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(this);
        NoTitleDoubleDialog dialog = builder.create();
        dialog.show();
        // On confirm the permission is requested again, and voice mode is entered only if it is
        // granted; the dialog is dismissed either way.
        builder.setPositiveButton(this.getString(R.string.got_it), (dialog1, which) -> {
            String[] permissions = new String[]{UtePermissionsUtils.getRecordAudioPermissions()};
            new RxPermissions(AIWatchSmartActivity.this).request(permissions).subscribe(aBoolean -> {
                if (aBoolean) {
                    setInputType(false);
                }
            });
            dialog1.dismiss();
        });
        builder.setNegativeButton(this.getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss());
        builder.setMessage(message);
    }

    /**
     * Keyboard mode shows the edit box, voice icon and send icon; voice mode shows the record
     * button and keyboard icon. INVISIBLE keeps the edit box and voice icon taking up their layout
     * space, while GONE removes the send icon.
     */
    private void setInputType(boolean isKeyboard) {
        if (isKeyboard) {
            binding.ivVoice.setVisibility(View.VISIBLE);
            binding.etText.setVisibility(View.VISIBLE);
            binding.ivSend.setVisibility(View.VISIBLE);

            binding.ivKeyboard.setVisibility(View.GONE);
            binding.btVoice.setVisibility(View.GONE);
        } else {
            binding.ivVoice.setVisibility(View.INVISIBLE);
            binding.etText.setVisibility(View.INVISIBLE);
            binding.ivSend.setVisibility(View.GONE);

            binding.ivKeyboard.setVisibility(View.VISIBLE);
            binding.btVoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the send icon between its active and inactive drawables and enables it to match, so a
     * disabled icon also looks inactive.
     */
    private void sendEnable(boolean enable) {
        if (enable) {
            binding.ivSend.setImageDrawable(StringUtil.getInstance().getDrawableResources(R.drawable.icon_chat_send));
            binding.ivSend.setEnabled(true);

        } else {
            binding.ivSend.setImageDrawable(StringUtil.getInstance().getDrawableResources(R.drawable.icon_chat_unsend));
            binding.ivSend.setEnabled(false);

        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // afterTextChanged runs after this and sets the final state from the full text length.
            sendEnable(start > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also runs when sendInputContent clears the box, so inputContent becomes empty and
            // send is disabled again.
            inputContent = s.toString();
            sendEnable(s.toString().length() > 0);
        }
    };

    /**
     * 设置recycleView
     */
    private void initRecycleView() {
        if (mAIWatchSmartDaos == null) {
            mAIWatchSmartDaos = new ArrayList<>();
        }
        mAIWatchSmartAdapter = new AIWatchSmartAdapter(mContext, mAIWatchSmartDaos);
        // A zero margin leaves chat rows touching each other; the style grid below uses 6 dp.
        MarginDecoration marginDecoration = new MarginDecoration(DensityUtil.dp2px(mContext, 0));
        binding.rvChatList.addItemDecoration(marginDecoration);
        // One span gives a single-column chat list.
        manager = new MyGridLayoutManager(mContext, 1);
        binding.rvChatList.setLayoutManager(manager);
        binding.rvChatList.setAdapter(mAIWatchSmartAdapter);


        // Scrolls to the end even when the list is still empty before the presenter loads history.
        notifyAdapter(mAIWatchSmartAdapter);


        mAIWatchSmartAdapter.setOnItemClickListener((adapter, view, position) -> {
            UteLog.d("rv 点击  pos = " + position);

        });

        // Only tvUse is registered as a clickable child, so it is the only view handled by the
        // child listener.
        mAIWatchSmartAdapter.addChildClickViewIds(R.id.tvUse);
        mAIWatchSmartAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.tvUse) {
                UteLog.d("rv 点击子控件 去使用 pos = " + position);
                // Each result row carries the generated picture's path and name, which are wrapped
                // as an AIWatchHistoryInfo and passed on as JSON under ai_watch_history_key.
                AIWatchSmartDao aiWatchSmartDao = mAIWatchSmartDaos.get(position);
                String picPath = aiWatchSmartDao.getPicPath();
                String picName = aiWatchSmartDao.getPicName();

                AIWatchHistoryInfo aiWatchHistoryInfo = new AIWatchHistoryInfo();
                aiWatchHistoryInfo.setFilePath(picPath);
                aiWatchHistoryInfo.setFileName(picName);

                // JX devices go to ImageWatchFaceActivity. ZK devices that support image watch
                // faces go to WatchFaceImageActivity. Any other case needs the first downloaded or
                // stored image watch-face bean for CustomWatchFaceActivity, and nothing opens
                // while that list is empty.
                if (DevicePlatform.getInstance().isJXPlatform()) {
                    Intent intent = new Intent(this, ImageWatchFaceActivity.class);
                    intent.putExtra("ai_watch_history_key", new Gson().toJson(aiWatchHistoryInfo));
                    startActivity(intent);
                } else if (DevicePlatform.getInstance().isZKPlatform()) {
                    if (SPUtil.getInstance().getWatchFaceParams().getSupportImageWatchFace()) {
                        Intent intent = new Intent(this, WatchFaceImageActivity.class);
                        intent.putExtra("ai_watch_history_key", new Gson().toJson(aiWatchHistoryInfo));
                        startActivity(intent);
                    } else if (mImageWatchFaceBeans != null && !mImageWatchFaceBeans.isEmpty()) {
                        Intent intent = new Intent(mContext, CustomWatchFaceActivity.class);
                        intent.putExtra("image_watch_face_bean_key", new Gson().toJson(mImageWatchFaceBeans.get(0)));
                        intent.putExtra("ai_watch_history_key", new Gson().toJson(aiWatchHistoryInfo));
                        startActivity(intent);
                    }
                } else {
                    if (mImageWatchFaceBeans != null && !mImageWatchFaceBeans.isEmpty()) {
                        Intent intent = new Intent(mContext, CustomWatchFaceActivity.class);
                        intent.putExtra("image_watch_face_bean_key", new Gson().toJson(mImageWatchFaceBeans.get(0)));
                        intent.putExtra("ai_watch_history_key", new Gson().toJson(aiWatchHistoryInfo));
                        startActivity(intent);
                    }
                }
            }
        });

        mAIWatchSmartStyleAdapter = new AIWatchSmartStyleAdapter(mAIWatchStyleInfoList);
        MarginDecoration styleItemDecoration = new MarginDecoration(DensityUtil.dp2px(this, 6));
        binding.rvAiStyle.addItemDecoration(styleItemDecoration);
        // Three columns, so the six-item collapsed view in setAIWatchSmartStyleAdapterList fills
        // two rows.
        GridLayoutManager styleLayoutManager = new GridLayoutManager(this, 3);
        binding.rvAiStyle.setLayoutManager(styleLayoutManager);
        binding.rvAiStyle.setAdapter(mAIWatchSmartStyleAdapter);
        mAIWatchSmartStyleAdapter.setOnItemClickListener((view, position, item) -> {
            // The tapped style is saved in SPUtil rather than in this activity.
            SPUtil.getInstance().setCurrentAIWatchStyle(item);
        });

        String aiWatchStyleJson = getIntent().getStringExtra("ai_watch_style_data_key");
        // Styles passed in by the launching screen avoid a network request; only an empty or
        // missing extra falls back to asking the presenter.
        if (!TextUtils.isEmpty(aiWatchStyleJson)) {
            List<AIWatchStyleInfo> listFromJson = new Gson().fromJson(aiWatchStyleJson, new TypeToken<List<AIWatchStyleInfo>>() {
            }.getType());
            mAIWatchStyleInfoList = listFromJson;
        }
        boolean aiWatchStyleDataEmpty = mAIWatchStyleInfoList.isEmpty();
        if (!aiWatchStyleDataEmpty) {
            setAIWatchSmartStyleAdapterList(false, mAIWatchStyleInfoList);
        } else {
            getAIWatchStyleOverseas();
        }


    }

    private void getAIWatchStyleOverseas() {
        mPresenter.getAIWatchStyleOverseas();

    }

    /**
     * 发送信息
     */
    private void sendInputContent(String inputContent) {
        // Empty text only shows a toast, so a reply is never requested for an empty prompt.
        if (inputContent.length() > 0) {
            // Clearing the box fires the text watcher, which empties inputContent and disables
            // send.
            binding.etText.setText("");
            aiImageWithBodyV3Overseas(inputContent);
            // The style panel is hidden once a prompt is sent and the tip visibility is refreshed
            // from the presenter's stored count.
            if (binding.rlAiStyle.getVisibility() == View.VISIBLE)
                binding.rlAiStyle.setVisibility(View.GONE);
            setAiWatchTipVisible();
        } else {
            ToastUtils.showShort(mContext, getString(R.string.please_enter_content));
        }
    }

    /**
     * 发送问题
     */
    private void aiImageWithBodyV3Overseas(String inputContent) {
        mPresenter.aiImageWithBodyV3Overseas(inputContent);
        UteLog.i("aiImageWithBodyV3 inputContent = " + inputContent);
    }


    private void notifyAdapter(AIWatchSmartAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The very large negative offset pushes the layout past the start of the last row, so
            // the layout manager settles at the list end and even a tall last row is shown to its
            // bottom.
            manager.scrollToPositionWithOffset(adapter.getItemCount() - 1, -100000);

        }
    }


    private void notifyAdapter(AIWatchSmartAdapter adapter, int position) {
        if (adapter != null) {
            // Redraws only the changed row, then scrolls to the end the same way as the full
            // refresh.
            adapter.notifyItemChanged(position);
            manager.scrollToPositionWithOffset(adapter.getItemCount() - 1, -100000);

        }
    }


    @Override
    public void onRecordingResult(String result, int code) {
        binding.btVoice.updateRecordTextToEdittext(result, code);
    }

    @Override
    public void queryAllAIWatchSmartDaoResult(List<AIWatchSmartDao> list) {
        // Stored entries whose reply state is 1 are shown as state 0 when the history is reloaded;
        // the change is made on the presenter's objects before they are copied in.
        for (AIWatchSmartDao aiWatchSmartDao : list) {
            if (aiWatchSmartDao.getReplyState() == 1) {
                aiWatchSmartDao.setReplyState(0);
            }
        }
        mAIWatchSmartDaos.clear();
        mAIWatchSmartDaos.addAll(list);
        notifyAdapter(mAIWatchSmartAdapter);

    }


    @Override
    public void newQuestion(AIWatchSmartDao aiWatchSmartDao) {
        // A new prompt is appended at the end, and newQuestionResult later finds it by its qid.
        mAIWatchSmartDaos.add(aiWatchSmartDao);
        notifyAdapter(mAIWatchSmartAdapter);

    }

    @Override
    public void newQuestionResult(AIWatchSmartDao aiWatchSmartDao) {
        // If no stored entry has a matching qid, pos stays 0 and row 0 is redrawn without any data
        // change. The incoming qid must not be null, or equals throws.
        int pos = 0;
        for (int i = 0; i < mAIWatchSmartDaos.size(); i++) {
            AIWatchSmartDao oldAIWatchSmartDao = mAIWatchSmartDaos.get(i);
            // Only prompt, picture path, picture name and reply state are copied, so the row keeps
            // its own object and place in the list.
            if (aiWatchSmartDao.getQid().equals(oldAIWatchSmartDao.getQid())) {
                oldAIWatchSmartDao.setPrompt(aiWatchSmartDao.getPrompt());
                oldAIWatchSmartDao.setPicPath(aiWatchSmartDao.getPicPath());
                oldAIWatchSmartDao.setPicName(aiWatchSmartDao.getPicName());
                oldAIWatchSmartDao.setReplyState(aiWatchSmartDao.getReplyState());
                pos = i;
                UteLog.i("准备更新列表 aiWatchSmartDao = " + new Gson().toJson(oldAIWatchSmartDao));
                break;
            }
        }
        notifyAdapter(mAIWatchSmartAdapter, pos);

    }

    @Override
    public void isChatGpting() {
        ToastUtils.showShort(this, getString(R.string.data_currently_being_transmitted));

    }

    @Override
    public void getAIWatchStyleOverseasResult(boolean isSuccess, List<AIWatchStyleInfo> list) {
        if (isSuccess) {
            // On failure the grid and the field keep their current entries.
            mAIWatchStyleInfoList = list;
            setAIWatchSmartStyleAdapterList(false, list);
        }
    }

    private void setAIWatchSmartStyleAdapterList(boolean isExpand, List<AIWatchStyleInfo> list) {
        // Expanded shows the whole list with the arrow turned 90 degrees. Collapsed shows only the
        // first six entries: for example 10 styles collapse to items 0 to 5, and 4 styles are
        // shown as they are.
        if (isExpand) {
            mAIWatchSmartStyleAdapter.setExpandList(list);
            binding.ivExpand.setRotation(90);
        } else {
            binding.ivExpand.setRotation(0);
            if (list.size() > 6) {
                List<AIWatchStyleInfo> mAIWatchStyleInfoHideList = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    mAIWatchStyleInfoHideList.add(list.get(i));
                }
                mAIWatchSmartStyleAdapter.setHideList(mAIWatchStyleInfoHideList);
            } else {
                mAIWatchSmartStyleAdapter.setHideList(list);
            }
        }
    }

    private void setAiWatchTipVisible() {
        // The tip is shown only while the presenter reports no stored entries.
        long aiWatchSmartDaoCount = mPresenter.getAIWatchSmartDaoCount();
        if (aiWatchSmartDaoCount <= 0) {
            binding.llAiWatchTip.setVisibility(View.VISIBLE);
        } else {
            binding.llAiWatchTip.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * Both the back icon and the system back key return result code 1 before closing.
     */
    private void doFinish() {
        setResult(1);
        finish();
    }





    ///android 在线表盘
    private String folderDial = "";
    /**
     * Image watch-face beans that are ready to use, each with a preview and a folder path; the use
     * action reads only index 0.
     */
    private List<ImageWatchFaceBean> mImageWatchFaceBeans = new ArrayList<>();


    /**
     * Loads stored image watch faces matching the saved screen type and resolution, and attaches
     * each one's preview from its own folder without downloading anything.
     */
    private void getWatchFaceCustomRk() {
        String dpi = SPUtil.getInstance().getResolutionWidthHeight();
        int watchType = SPUtil.getInstance().getDialScreenType();
        List<ImageWatchFaceBean> list = mPresenter.queryImageWatchFaceDao(String.valueOf(watchType), dpi);
        for (int i = 0; i < list.size(); i++) {
            LogDial.i("不需要下载：" + list.get(i).getId());
            ImageWatchFaceBean bean = list.get(i);
            bean.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewSDPath(list.get(i).getPicFolderPath()));
            mImageWatchFaceBeans.add(bean);
        }
        LogDial.i("不需要下载重新排序后：" + new Gson().toJson(mImageWatchFaceBeans));
    }

    /**
     * Downloads a server bean only when no database record exists for its id, so packages that
     * were already unzipped and saved are not downloaded again.
     */
    private void isdownLoadZip(ImageWatchFaceBean bean) {
        boolean isImageWatchFaceDaoExit = mPresenter.isImageWatchFaceDaoExit(bean.getId());
        if (!isImageWatchFaceDaoExit) {
            LogDial.i("需要下载：" + bean.getId());
            downLoadZip(bean);
        }
    }

    private void downLoadZip(ImageWatchFaceBean bean) {
        // The folder is copied into a final local so the background lambda and main-thread lambda
        // use the same path.
        final String mFolderDial = folderDial;

        // File names use the bean's resolution with * replaced by x: for dpi 240*280 and id 5 the
        // zip is DialCustom_240x280_5.zip and it unzips into DialCustom_240x280_5.
        String dpi = bean.getDpi().replace("*", "x");
        String mDownLoadFile = "DialCustom_" + dpi + "_" + bean.getId() + ".zip";
        String mUnZipDial = "DialCustom_" + dpi + "_" + bean.getId();

        Flowable.just(0)
                .map(vo -> {
                    //下载状态
                    int downState = -1;
                    // A result of -1 from the main file retries with the background file under the
                    // same zip name; a second -1 throws, which sends the flow to the error
                    // consumer.
                    downState = HttpUtil.downloadFile(bean.getFile(), mFolderDial + "/", mDownLoadFile);
                    LogDial.i("下载结果状态 1 = " + downState);
                    if (downState == -1) {
                        // 如果下载不成功 就下载背景
                        downState = HttpUtil.downloadFile(bean.getFileBg(), mFolderDial + "/", mDownLoadFile);
                        LogDial.i("下载结果状态 2 = " + downState);
                    }
                    if (downState == -1) {
                        throw new Exception(mContext.getString(R.string.downError));
                    }
                    // Downloading runs on the io scheduler, while unzipping, updating the bean and
                    // saving it run on the main thread.
                    return downState;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogDial.d(TAG, "下载完成，开始解压 " + String.valueOf(result));
                    ZipUtils.UnZipFolder(mFolderDial + "/" + mDownLoadFile, mFolderDial + "/" + mUnZipDial);

                    bean.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewSDPath(mFolderDial + "/" + mUnZipDial));
                    bean.setPicFolderPath(mFolderDial + "/" + mUnZipDial);
                    // Path status 1 marks the bean as unzipped, and only then is it added for the
                    // use action and saved, so later visits find it through the existence check.
                    bean.setPathStatus(1);//解压完成后，将状态置为1
                    mImageWatchFaceBeans.add(bean);//添加

                    mPresenter.saveImageWatchFaceDao(bean);

                }, e -> {
                    LogDial.d(TAG, "最终");
                });
    }

    @Override
    public void getImageWatchFaceDefaultBgResult(boolean isSuccess, ImageWatchFaceResult imageWatchFaceResult) {
        LogDial.i("getImageWatchFaceDefaultBgResult isSuccess = " + isSuccess + ",GetImageWatchFaceDefaultBgResult = " + new Gson().toJson(imageWatchFaceResult));

        if (isSuccess) {
            // Each listed bean gets its own download check, so several downloads can run at once
            // and add to mImageWatchFaceBeans in whatever order they finish.
            for (int i = 0; i < imageWatchFaceResult.getList().size(); i++) {
                ImageWatchFaceBean bean = imageWatchFaceResult.getList().get(i);
                isdownLoadZip(bean);

            }
        }
    }






}
