/*
 * Keeps a from/to language pair, lets the user pick either side from a list, saves each typed text
 * as a history record, and sends it to GptApiUtils for translation. The same record is rewritten
 * as results arrive. onCreate wires up the language list, the history list and four click targets,
 * and onClick routes each tap to showLanTypes, translate or clearing. The pair's isFrom flag, set
 * by showLanTypes, tells the list's item click which side to change. After each save or clear, the
 * history list is reloaded from the model, so what is shown is read back from storage rather than
 * kept here.
 */
package com.yc.pedometer.ui.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;
import com.yc.pedometer.bean.TransLanTypeBean;
import com.yc.pedometer.bean.TransLanTypeData;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.AITranslateListener;
import com.yc.pedometer.gptapi.chat.ChatGptReplyState;
import com.yc.pedometer.gptapi.error.GptErrorMsgUtils;
import com.yc.pedometer.gptapi.translate.AITransResult;
import com.yc.pedometer.gptapi.translate.TranLanType;
import com.yc.pedometer.gptapi.translate.TransUtils;
import com.yc.pedometer.model.device.AITranslateModelImpl;
import com.yc.pedometer.ui.adapter.device.AITransLanHistoryAdapter;
import com.yc.pedometer.ui.adapter.device.AITransLanTypeAdapter;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AI translation: the pair of languages (a tap on either lists the languages to choose from, the
 * other side's one dimmed), a text translated between them by the AI provider, and the history of
 * translations, the watch's and the phone's, newest first.
 */
public class AITranslateActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Stores and queries the translation records and supplies each new record's id.
     */
    private final AITranslateModelImpl mModel = new AITranslateModelImpl();
    /**
     * Starts as zh to en each time the activity is created; nothing here restores an earlier
     * choice.
     */
    private final TransLanTypeData mLanPair = new TransLanTypeData(TranLanType.zh, TranLanType.en);
    /**
     * Supported language codes; showLanTypes builds one row per code in this order, so a clicked
     * row position indexes this list directly.
     */
    private final List<String> mLanCodes = TransUtils.getSupLan();
    /**
     * Rows of the language list, rebuilt by showLanTypes; the adapter holds this same list object.
     */
    private final List<TransLanTypeBean> mLanTypes = new ArrayList<>();
    /**
     * Filled only by showHistory from the model; the adapter holds this list, so it is cleared and
     * refilled in place.
     */
    private final List<AITranslateDao> mHistory = new ArrayList<>();
    private AITransLanTypeAdapter mLanTypeAdapter;
    private AITransLanHistoryAdapter mHistoryAdapter;
    private RecyclerView rvLanType;
    private EditText etTransText;

    @Override
    protected int getTitleRes() {
        return R.string.title_ai_translate;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ai_translate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etTransText = findViewById(R.id.et_trans_text);
        rvLanType = findViewById(R.id.rv_lan_type);
        rvLanType.setLayoutManager(new LinearLayoutManager(this));
        mLanTypeAdapter = new AITransLanTypeAdapter(mLanTypes, this);
        rvLanType.setAdapter(mLanTypeAdapter);
        mLanTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The disabled row is the language already chosen for the other side; ignoring it
            // keeps from and to different.
            if (mLanTypes.get(position).isDisable()) {
                return;
            }
            // isFrom was recorded when the list was opened, so it names the side being chosen.
            if (mLanPair.isFrom()) {
                mLanPair.setFromLan(mLanCodes.get(position));
            } else {
                mLanPair.setToLan(mLanCodes.get(position));
            }
            // Hiding the list ends the choice, and the two labels are then redrawn from the
            // updated pair.
            rvLanType.setVisibility(View.GONE);
            showLanPair();
        });
        RecyclerView rvHistory = findViewById(R.id.rv_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new AITransLanHistoryAdapter(mHistory, this);
        rvHistory.setAdapter(mHistoryAdapter);
        // Both language labels open the chooser, the button translates, and the clear label
        // empties the history.
        for (int id : new int[]{R.id.tv_from_lan, R.id.tv_to_lan, R.id.bt_translate, R.id.tv_clear}) {
            findViewById(id).setOnClickListener(this);
        }
        showLanPair();
        showHistory();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_from_lan || id == R.id.tv_to_lan) {
            showLanTypes(id == R.id.tv_from_lan);
        } else if (id == R.id.bt_translate) {
            // Trimmed, so text made only of spaces counts as empty in translate and is refused.
            translate(etTransText.getText().toString().trim());
        } else if (id == R.id.tv_clear) {
            // Clears the records in the model, then reloads so the list and the no-data label
            // match.
            mModel.clearHistory();
            showHistory();
        }
    }

    /** The languages for one side of the pair: its own marked, the other side's not to be chosen. */
    private void showLanTypes(boolean isFrom) {
        // Recorded so the list's item click later sets the matching side of the pair.
        mLanPair.setFrom(isFrom);
        mLanTypes.clear();
        for (String code : mLanCodes) {
            TransLanTypeBean bean = new TransLanTypeBean();
            bean.setName(TransUtils.getStringByType(code));
            // Example: with zh to en opened from the from side, the zh row is marked selected and
            // the en row disabled.
            bean.setSelect(code.equals(isFrom ? mLanPair.getFromLan() : mLanPair.getToLan()));
            bean.setDisable(code.equals(isFrom ? mLanPair.getToLan() : mLanPair.getFromLan()));
            mLanTypes.add(bean);
        }
        mLanTypeAdapter.notifyDataSetChanged();
        rvLanType.setVisibility(View.VISIBLE);
    }

    private void showLanPair() {
        ((TextView) findViewById(R.id.tv_from_lan)).setText(TransUtils.getStringByType(mLanPair.getFromLan()));
        ((TextView) findViewById(R.id.tv_to_lan)).setText(TransUtils.getStringByType(mLanPair.getToLan()));
    }

    private void showHistory() {
        mHistory.clear();
        mHistory.addAll(mModel.getTransHistory());
        mHistoryAdapter.notifyDataSetChanged();
        // The no-data label shows only while the model returns no records.
        findViewById(R.id.tv_no_data).setVisibility(mHistory.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void translate(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(this, R.string.please_enter_content);
            return;
        }
        // The record is saved and listed before the request is sent, so the question appears at
        // once; every callback later updates this same dao object.
        AITranslateDao dao = new AITranslateDao();
        dao.setQid(mModel.getTransId());
        // Both the raw millisecond time and a formatted time string are stored with the record.
        dao.setCalendarTimeStamp(System.currentTimeMillis());
        dao.setCalendarTime(CalendarUtil.getCalendarAndTime3());
        dao.setFromLan(mLanPair.getFromLan());
        dao.setToLan(mLanPair.getToLan());
        dao.setNeedTranslate(text);
        mModel.saveAITranslateDao(dao);
        showHistory();
        // The listener may be called several times for one request; each call goes through
        // onResult and rewrites the same record.
        GptApiUtils.getInstance().aiTranslate(dao, new AITranslateListener() {
            @Override
            public void onSuccess(AITransResult result) {
                // An ended value of 1 marks the last part; earlier parts are saved with REPLY_ING
                // and isEnded false, so the record shows as still in progress.
                boolean isEnd = result.getEnded() == 1;
                onResult(dao, result.getResultTranslate(), isEnd ? ChatGptReplyState.REPLY_SUCCESS : ChatGptReplyState.REPLY_ING, isEnd);
            }

            @Override
            public void onFail(int code, String message) {
                // A failure ends the record, storing the message for its error code as the result
                // text.
                onResult(dao, GptErrorMsgUtils.getMessageByCode(code), ChatGptReplyState.REPLY_FAILED, true);
            }
        });
    }

    /**
     * Callbacks may arrive off the main thread, so the update runs through runOnUiThread: it sets
     * the fields, saves the dao again and reloads the history.
     */
    private void onResult(AITranslateDao dao, String resultTranslate, int replyState, boolean isEnd) {
        runOnUiThread(() -> {
            dao.setResultTranslate(resultTranslate);
            dao.setReplyState(replyState);
            dao.setIsEnded(isEnd);
            mModel.saveAITranslateDao(dao);
            showHistory();
        });
    }
}
