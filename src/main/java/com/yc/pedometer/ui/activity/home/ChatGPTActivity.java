/*
 * Shows the chat list and an input bar that switches between a keyboard field and a hold-to-record
 * button; typed text and recognised speech both reach the presenter through sendInputContent. The
 * presenter answers through the ChatGPTView methods: a new question is appended, streamed parts of
 * an answer are merged into the shown item with the same qid, and full reloads replace the list in
 * place. An item's note toggle either unmarks the note and saves, or, below ChatGptUtil.MAX_TODO
 * notes, opens a reminder dialog and then a time picker before saving and syncing to the watch.
 * The large-model label is refreshed on start, after a pick in the model dialog, and on
 * EventLargeModeType.
 */
package com.yc.pedometer.ui.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityChatGptBinding;
import com.yc.pedometer.bean.eventbus.EventLargeModeType;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.RkSupportUtils;
import com.yc.pedometer.gptapi.chat.LargeModeBean;
import com.yc.pedometer.gptapi.chat.LargeModeUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.ChatGPTModelImpl;
import com.yc.pedometer.presenter.home.ChatGPTPresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.adapter.home.BdChatGptAdapter;
import com.yc.pedometer.ui.customview.RecordButton;
import com.yc.pedometer.ui.dialog.AgencyReminderDialog;
import com.yc.pedometer.ui.dialog.ChatDateTimeDialog;
import com.yc.pedometer.ui.dialog.LargeModeListDialog;
import com.yc.pedometer.ui.view.home.ChatGPTView;
import com.yc.pedometer.utils.CustomShareUtils;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.utils.chatgpt.ChatGptUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's AI chat: a typed or recorded question goes to the watch's AI provider and the answer
 * is listed under it. An answer can be kept as a note at a picked time; the notes go to the watch
 * and are listed by ChatTodoActivity.
 */
public class ChatGPTActivity extends BaseVActivity<ActivityChatGptBinding, ChatGPTPresenter> implements ChatGPTView {
    private static final String TAG = "ChatGPTActivity";
    /**
     * The adapter holds this same list, so it is only refilled in place.
     */
    private final List<ChatGptDao> mChatGptDaos = new ArrayList<>();
    private BdChatGptAdapter mAdapter;
    /**
     * Kept so notifyAdapter can scroll the list to its last item after each change.
     */
    private LinearLayoutManager manager;
    /**
     * Registered in init, before the activity is started, since registerForActivityResult must be
     * called then.
     */
    private ActivityResultLauncher<Intent> todoLauncher;

    @Override
    public ChatGPTPresenter getPresenter() {
        return new ChatGPTPresenter(new ChatGPTModelImpl(), this);
    }

    @Override
    protected boolean registerEventBus() {
        // Registration is needed for onEventLargeModeType to receive events.
        return true;
    }

    @Override
    public void init() {
        addClickListener(R.id.back, R.id.ivVoice, R.id.ivKeyboard, R.id.ivSend, R.id.tvNotes, R.id.tvLargeMode);
        // Starts in keyboard mode, with send disabled until text is typed.
        setInputType(true);
        sendEnable(false);
        binding.etText.addTextChangedListener(mTextWatcher);
        initRecycleView();
        binding.btVoice.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(boolean isPause, String audioPath, int time) {
                UteLog.d(TAG, "录音结束回调 audioPath=" + audioPath + ",time=" + time);
                // The recorded file goes to the presenter for speech-to-text; the text comes back
                // through onRecordingResult and then returns here as onSend.
                mPresenter.audio2TextByJsonBd(new File(audioPath));
            }

            @Override
            public void cancel(boolean isPause) {
            }

            @Override
            public void startRecord(boolean isPause) {
            }

            @Override
            public void onSend(boolean isPause, String content) {
                sendInputContent(content);
            }

            @Override
            public boolean isChatGpting() {
                // While the presenter is still answering, the button refuses to start a new
                // recording.
                return mPresenter.isChatGpting();
            }
        });
        // Whatever ChatTodoActivity returns, a note may have been dropped there.
        todoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> mPresenter.resultCheckTodo());
        showLargeMode();
        // Subscribed only after the list, the listeners and the launcher are set up.
        mPresenter.subscribe();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.ivVoice) {
            // Voice mode is entered only if the record-audio permission is granted; a refusal
            // leaves the keyboard mode in place.
            String[] permissions = {UtePermissionsUtils.getRecordAudioPermissions()};
            PermissoinUploadUtil.getInstance().requestPermission("0,1", this, permissions, granted -> {
                if (granted) setInputType(false);
            });
        } else if (viewId == R.id.ivKeyboard) {
            setInputType(true);
        } else if (viewId == R.id.ivSend) {
            // Not trimmed here, so input made only of spaces is sent as content.
            sendInputContent(binding.etText.getText().toString());
        } else if (viewId == R.id.tvNotes) {
            todoLauncher.launch(new Intent(this, ChatTodoActivity.class));
        } else if (viewId == R.id.tvLargeMode) {
            LargeModeListDialog dialog = new LargeModeListDialog(this);
            // Picking a model in the dialog refreshes the label.
            dialog.setItemListener(item -> showLargeMode());
            dialog.showAsDropDown(binding.tvLargeMode);
        }
    }

    /**
     * Exactly one mode shows: the voice icon, text field and send icon in keyboard mode, or the
     * keyboard icon and record button in voice mode.
     */
    private void setInputType(boolean isKeyboard) {
        binding.ivVoice.setVisibility(isKeyboard ? View.VISIBLE : View.GONE);
        binding.etText.setVisibility(isKeyboard ? View.VISIBLE : View.GONE);
        binding.ivSend.setVisibility(isKeyboard ? View.VISIBLE : View.GONE);
        binding.ivKeyboard.setVisibility(isKeyboard ? View.GONE : View.VISIBLE);
        binding.btVoice.setVisibility(isKeyboard ? View.GONE : View.VISIBLE);
    }

    private void sendEnable(boolean enable) {
        // The icon and the enabled state change together, so a greyed icon can't be tapped.
        binding.ivSend.setImageDrawable(StringUtil.getInstance().getDrawableResources(enable ? R.drawable.icon_chat_send : R.drawable.icon_chat_unsend));
        binding.ivSend.setEnabled(enable);
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled for any non-empty text, spaces included.
            sendEnable(s.length() > 0);
        }
    };

    private void initRecycleView() {
        mAdapter = new BdChatGptAdapter(this, mChatGptDaos);
        manager = new LinearLayoutManager(this);
        binding.rvChatList.setLayoutManager(manager);
        binding.rvChatList.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.tvTodo, R.id.tvShare);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes mChatGptDaos directly because the adapter holds this list.
            ChatGptDao chatGptDao = mChatGptDaos.get(position);
            if (view.getId() == R.id.tvShare) {
                // Shares the answer text, not the question.
                CustomShareUtils.shareCustomApkTxt(chatGptDao.getPrompt(), this);
            } else if (chatGptDao.getIsNote()) {
                chatGptDao.setIsNote(false);
                saveNotes(chatGptDao);
            } else if (mPresenter.getChatGptNoteCount() >= ChatGptUtil.MAX_TODO) {
                ToastUtils.showShort(this, getString(R.string.chat_gpt_todo_max, ChatGptUtil.MAX_TODO));
            } else {
                showAgencyReminderDialog(chatGptDao);
            }
        });
    }

    /**
     * The note's title starts as the question and may be edited; its content is the answer.
     */
    private void showAgencyReminderDialog(ChatGptDao chatGptDao) {
        AgencyReminderDialog dialog = new AgencyReminderDialog(this);
        dialog.setTitle(chatGptDao.getQuestion());
        dialog.setContent(chatGptDao.getPrompt());
        // The title is read when the dialog is confirmed, so any edit made in the dialog is kept.
        dialog.setPositiveButton((d, which) -> showDateTimeDialog(chatGptDao, dialog.getTitleString()));
        dialog.show();
    }

    /**
     * The time offered is an hour from now; the dialog refuses a past time or one another note has.
     */
    private void showDateTimeDialog(ChatGptDao chatGptDao, String title) {
        ChatDateTimeDialog.Builder builder = new ChatDateTimeDialog.Builder(this);
        builder.setConfirmButton((dialog, which) -> {
            // The note fields are set only on confirm; cancelling leaves the dao unchanged.
            chatGptDao.setIsNote(true);
            chatGptDao.setNoteQuestion(title);
            chatGptDao.setNotePrompt(chatGptDao.getPrompt());
            chatGptDao.setNoteTimeStamp(builder.getTime());
            dialog.dismiss();
            saveNotes(chatGptDao);
        }).setCancelButton((dialog, which) -> dialog.dismiss());
        ChatDateTimeDialog dialog = builder.create();
        // The start time is in seconds: System.currentTimeMillis() / 1000 + 3600. Example: 10,000
        // ms gives 10 s, plus 3600, so 3610.
        builder.initWheelView(ChatDateTimeDialog.Builder.DATE_STATUS, (int) (System.currentTimeMillis() / 1000) + 3600);
        dialog.show();
    }

    private void saveNotes(ChatGptDao chatGptDao) {
        // Saves, redraws, then syncs, so the watch receives the set that includes this change.
        mPresenter.saveChatGptDao(chatGptDao);
        mAdapter.notifyDataSetChanged();
        mPresenter.syncChatGptMemoToDevice();
    }

    private void sendInputContent(String inputContent) {
        // Only empty input is refused; the field is cleared before the request goes out.
        if (inputContent.length() > 0) {
            binding.etText.setText("");
            mPresenter.chatWithBodyBd(false, inputContent);
        } else {
            ToastUtils.showShort(mContext, getString(R.string.please_enter_content));
        }
    }

    /**
     * Only a watch that chooses among large models shows the one in use.
     */
    private void showLargeMode() {
        // Null when the watch doesn't support large models or no model is in use.
        LargeModeBean largeMode = RkSupportUtils.isSupLargeMode() ? LargeModeUtils.getUseLargeMode() : null;
        // INVISIBLE rather than GONE, so the label keeps its space in the layout.
        binding.tvLargeMode.setVisibility(largeMode == null ? View.INVISIBLE : View.VISIBLE);
        if (largeMode != null) binding.tvLargeMode.setText(LargeModeUtils.lmNameByType(largeMode.getType()));
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLargeModeType(EventLargeModeType event) {
        showLargeMode();
    }

    private void showList(List<ChatGptDao> list) {
        mChatGptDaos.clear();
        mChatGptDaos.addAll(list);
        notifyAdapter();
    }

    private void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
        // The large negative offset places the last item far above the top, which the list clamps
        // to its end, so the bottom of a tall last item stays visible.
        manager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, -100000);
    }

    @Override
    public void newQuestion(ChatGptDao dao) {
        // The question is appended directly; its answer arrives later through newQuestionResult
        // and is matched by qid.
        mChatGptDaos.add(dao);
        notifyAdapter();
    }

    /**
     * Comes from the provider's thread, once per streamed part of the answer.
     */
    @Override
    public void newQuestionResult(ChatGptDao dao) {
        runOnUiThread(() -> {
            // Every shown item with the same qid is updated; an unknown qid changes nothing but
            // still causes a redraw.
            for (ChatGptDao shown : mChatGptDaos) {
                if (shown.getQid() == dao.getQid()) {
                    shown.setQuestion(dao.getQuestion());
                    shown.setPrompt(dao.getPrompt());
                    shown.setReplyState(dao.getReplyState());
                    shown.setIsEnded(dao.getIsEnded());
                }
            }
            notifyAdapter();
        });
    }

    @Override
    public void queryAllChatGptDaoResult(List<ChatGptDao> list) {
        // The initial load, the update and the note check all pass through showList, which
        // replaces the contents in place.
        showList(list);
    }

    @Override
    public void updateAllChatGptDaoResult(List<ChatGptDao> list) {
        showList(list);
    }

    @Override
    public void resultCheckTodo(List<ChatGptDao> list) {
        showList(list);
    }

    @Override
    public void isChatGpting() {
        // Reported when a question is sent while an answer is still streaming.
        ToastUtils.showShort(this, getString(R.string.data_currently_being_transmitted));
    }

    @Override
    public void onRecordingResult(boolean isDevice, String text, int code) {
        // Handed to the button, which sends the text for code 1 and otherwise shows the message.
        runOnUiThread(() -> binding.btVoice.updateRecordTextToEdittext(text, code));
    }

    @Override
    public void byteDataToPcmFileResult(int state, String msg) {
        // The result is only logged.
        UteLog.d(TAG, "byteDataToPcmFileResult state=" + state + ",msg=" + msg);
    }
}
