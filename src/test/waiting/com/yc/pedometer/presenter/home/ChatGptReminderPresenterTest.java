package com.yc.pedometer.presenter.home;

import static org.junit.Assert.assertEquals;

import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.model.home.ChatGptReminderModelImpl;
import com.yc.pedometer.ui.view.home.ChatGptReminderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ChatTodoActivity's memo list, in the app as it starts: only chat rows kept as notes are listed; clearing the flag drops one. */
@RunWith(RobolectricTestRunner.class)
public class ChatGptReminderPresenterTest {

    @Test
    public void listsNotesAndDropsOneWhoseNoteFlagIsCleared() {
        List<List<ChatGptDao>> shown = new ArrayList<>();
        ChatGptReminderView view = shown::add;
        ChatGptReminderPresenter presenter = new ChatGptReminderPresenter(new ChatGptReminderModelImpl(), view);
        ChatGptDao note = new ChatGptDao();
        note.setQid(21L);
        note.setIsNote(true);
        note.setNoteQuestion("Remind me to stretch");
        ChatGptDao plain = new ChatGptDao();
        plain.setQid(22L);
        presenter.saveChatGptDao(note);
        presenter.saveChatGptDao(plain);

        presenter.getAllNoteChatGptDao();
        assertEquals(1, shown.get(0).size());
        assertEquals("Remind me to stretch", shown.get(0).get(0).getNoteQuestion());

        note.setIsNote(false);
        presenter.saveChatGptDao(note);
        presenter.getAllNoteChatGptDao();
        assertEquals(0, shown.get(1).size());
    }
}
