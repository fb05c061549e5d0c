/*
 * Exercises the chat screen with a local AI service and a watch connected through FreshWatch;
 * setUp starts both and tearDown stops them, clearing the chat table last. The first test sends an
 * empty question and then a typed one. It waits for the answer on the screen's own list entry and
 * turns that answer into a note through two dialogs. The second test writes two notes straight
 * into the database and asks the reminder presenter to sync them. Both tests read what arrived
 * from watch.notes.
 */
package com.yc.pedometer.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.dao.GreenDaoHelper;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.model.home.ChatGptReminderModelImpl;
import com.yc.pedometer.presenter.home.ChatGptReminderPresenter;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.utils.CalendarUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.baidu.LocalBaiduAi;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/**
 * The phone's AI chat (provider 0, the local AI stand-in): an empty question is refused, a typed one is
 * answered in the list, and the answer kept as a note, at the time picked, reaches the connected watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class ChatGPTActivityTest {
    private Application app;
    private StandInWatch watch;
    private LocalBaiduAi ai;

    @Before
    public void setUp() throws Exception {
        ai = LocalBaiduAi.start();
        app = RuntimeEnvironment.getApplication();
        watch = FreshWatch.install(app);
        FreshWatch.connectAndSync(app, watch);
    }

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
        ai.close();
        // later tests meet the chat table of a new install (the database outlives a test)
        GreenDaoHelper.getInstance().getDaoSession().getChatGptDaoDao().deleteAll();
    }

    @Test
    public void answerKeptAsANoteReachesTheWatch() throws Exception {
        ChatGPTActivity screen = Robolectric.buildActivity(ChatGPTActivity.class).setup().get();
        screen.findViewById(R.id.ivSend).performClick();
        assertEquals(screen.getString(R.string.please_enter_content), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etText)).setText("What makes rain");
        screen.findViewById(R.id.ivSend).performClick();
        // This is the activity's private list behind the adapter, and the newly asked entry is
        // last. The wait below polls that same object, so it relies on the screen updating the
        // entry in place.
        List<ChatGptDao> shown = ReflectionHelpers.getField(screen, "mChatGptDaos");
        ChatGptDao answer = shown.get(shown.size() - 1);
        FreshWatch.waitFor(3000, () -> answer.getReplyState() == 2);
        assertEquals("You asked: What makes rain", answer.getPrompt());

        RecyclerView list = screen.findViewById(R.id.rvChatList);
        list.findViewHolderForAdapterPosition(shown.size() - 1).itemView.findViewById(R.id.tvTodo).performClick();
        // Two dialogs are handled in turn: the first is confirmed with bt_confirm, then the next
        // with confirm. getLatestDialog is read afresh for each.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        FreshWatch.waitFor(3000, () -> !watch.notes.isEmpty());
        assertTrue(answer.getIsNote());
        // The time is stored in seconds, hence the millisecond clock divided by 1000, and the
        // picked time lies ahead of now.
        assertTrue(answer.getNoteTimeStamp() > System.currentTimeMillis() / 1000);
        // The watch gets the note time as yyyy-MM-dd HH:mm, then a space, the question, a colon
        // and the answer. The last entry is taken as the newest.
        assertEquals(CalendarUtil.timesStampToDate(answer.getNoteTimeStamp(), "yyyy-MM-dd HH:mm") + " What makes rain: You asked: What makes rain",
                watch.notes.get(watch.notes.size() - 1));
    }

    @Test
    public void notesBeforeALastOneWithNoAnswerReachTheWatch() throws Exception {
        String[][] notes = {{"Water the plants", "At noon"}, {"Call mum", ""}};
        for (int i = 0; i < notes.length; i++) {
            ChatGptDao note = new ChatGptDao();
            // The ids are 31 and 32, and insertOrReplace overwrites rows with these ids rather
            // than adding duplicates.
            note.setQid(31 + i);
            note.setIsNote(true);
            note.setNoteTimeStamp(1800000000);
            note.setNoteQuestion(notes[i][0]);
            note.setNotePrompt(notes[i][1]);
            GreenDaoHelper.getInstance().getDaoSession().getChatGptDaoDao().insertOrReplace(note);
        }
        // The view callback does nothing; only the sync, which works from the stored notes,
        // matters here.
        new ChatGptReminderPresenter(new ChatGptReminderModelImpl(), list -> { }).syncChatGptMemoToDevice();
        FreshWatch.waitFor(3000, () -> !watch.notes.isEmpty());
        // Equality with a one-element list shows that the note with the empty prompt was not among
        // what the watch had received.
        assertEquals(java.util.Collections.singletonList(CalendarUtil.timesStampToDate(1800000000, "yyyy-MM-dd HH:mm") + " Water the plants: At noon"),
                watch.notes);
    }
}
