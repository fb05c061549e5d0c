/*
 * Opens the greenDAO database through an OpenHelper, gets a writable SQLiteDatabase and a new
 * DaoSession for each test, stores rows with insertOrReplaceInTx and reads them back with
 * queryBuilder. session.clear() empties the session's entity cache before each query, so the
 * results come from the stored rows and not from objects still in memory. One test filters chat
 * rows by IsEnded and SessionId; the other shows that saving a watch face with an existing id
 * replaces the whole row.
 */
package com.yc.pedometer.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.yc.gloryfit.dao.ChatGptDaoDao;
import com.yc.gloryfit.dao.DaoMaster;
import com.yc.gloryfit.dao.DaoSession;
import com.yc.gloryfit.dao.WatchFaceInfoDaoDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.dao.bean.WatchFaceInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The greenDAO store "gloryfit.db": tables made by DaoMaster, rows through DaoSession. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreenDaoStoreTest {

    private DaoSession open() {
        // DaoMaster.OpenHelper is abstract, so an empty anonymous subclass is made to open the
        // database.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), "gloryfit.db") {
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    @Test
    public void chatRowsAreStoredAndQueriedByState() {
        DaoSession session = open();
        ChatGptDao question = new ChatGptDao();
        question.setQid(11L);
        question.setSessionId(5L);
        question.setQuestion("How far did I walk?");
        question.setIsNote(true);
        ChatGptDao answered = new ChatGptDao();
        answered.setQid(12L);
        answered.setSessionId(5L);
        answered.setIsEnded(true);
        // Both rows are written in one transaction; question never sets IsEnded, so it is stored
        // as false.
        session.getChatGptDaoDao().insertOrReplaceInTx(question, answered);

        session.clear();
        // Only the question row has IsEnded false, so one row matches.
        List<ChatGptDao> open = session.queryBuilder(ChatGptDao.class).where(ChatGptDaoDao.Properties.IsEnded.eq(false)).list();
        assertEquals(1, open.size());
        assertEquals("How far did I walk?", open.get(0).getQuestion());
        assertTrue(open.get(0).getIsNote());
        // Both rows share session id 5, whatever their ended state.
        assertEquals(2, session.queryBuilder(ChatGptDao.class).where(ChatGptDaoDao.Properties.SessionId.eq(5L)).count());
    }

    @Test
    public void savingAWatchFaceWithAStoredIdReplacesThatRow() {
        DaoSession session = open();
        WatchFaceInfoDao face = new WatchFaceInfoDao();
        face.setId("w1");
        face.setBleID("1001");
        face.setCollectState(1);
        session.getWatchFaceInfoDaoDao().insertOrReplaceInTx(face);

        WatchFaceInfoDao again = new WatchFaceInfoDao();
        again.setId("w1");
        again.setBleID("1001");
        again.setBoughtState(1);
        // The same id "w1" makes this save replace the first row rather than add one.
        session.getWatchFaceInfoDaoDao().insertOrReplaceInTx(again);

        session.clear();
        List<WatchFaceInfoDao> rows = session.queryBuilder(WatchFaceInfoDao.class).where(WatchFaceInfoDaoDao.Properties.BleID.eq("1001")).list();
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getBoughtState());
        // The second object never set a collect state, so the stored 1 is gone: the row was
        // replaced, not merged.
        assertFalse(rows.get(0).getCollectState() == 1);
    }
}
