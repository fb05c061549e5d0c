/*
 * Tests the exercise, timed blood-pressure test and upgrade paths of UTESQLOperate on a real
 * SQLite database under Robolectric. setUp nulls both database singletons by reflection so that
 * each test opens a new helper, and initializes MMKV before UTESQLOperate is created. exercise
 * saves one record whose calendar day is the first eight characters of its start time.
 */
package com.yc.pedometer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.bpprotocol.BpTimedTestInfo;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.MonthData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthRecordQueriesTest {
    private UTESQLOperate sql;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The two field names differ in case, "instance" and "Instance", and both have to be
        // cleared, otherwise the helper from an earlier test stays in place.
        ReflectionHelpers.setStaticField(UTESQLOperate.class, "instance", null);
        ReflectionHelpers.setStaticField(UTESQLiteHelper.class, "Instance", null);
        MMKV.initialize(app);
        sql = UTESQLOperate.getInstance(app);
    }

    private void exercise(String start, int type, int step, float distance) {
        ExerciseData data = new ExerciseData(start, 600, type);
        data.calendar = start.substring(0, 8);
        data.step = step;
        data.distance = distance;
        sql.saveExerciseData(data);
    }

    @Test
    public void exerciseAddsUpByDayAndMonthAndLeavesTheStravaListOnceUploaded() {
        exercise("20261201080000", 0, 1000, 1500f);
        exercise("20261215180000", 0, 3000, 4000f);
        exercise("20261215190000", 8, 500, 400f);
        // Worked example: on 20261215 the type 0 record adds 3000 and the type 8 record adds 500,
        // giving 3500, so the by-day total counts every type.
        assertEquals(3500, sql.getExciseDataByDate("20261215").getStep());
        // The month total is filtered by type 0: two records, with 1500 + 4000 = 5500 metres,
        // while the type 8 record is left out.
        MonthData month = sql.getTotalExerciseInfo("202612", 0);
        assertEquals(2, month.count);
        assertEquals(5500f, month.distance, 0.01f);
        assertEquals("20261215180000", sql.getLatestExerciseData(0).getStartDate());
        assertEquals(4000f, sql.getExciseDataByDate("20261215180000", 0).getDistance(), 0.01f);
        // With no type 1 record, the latest lookup still returns an object, but its start date is
        // null.
        assertNull(sql.getLatestExerciseData(1).getStartDate());
        // Marking one of the three saved records as uploaded leaves two in the list of records not
        // yet uploaded.
        sql.updateStravaIsUpload(sql.getNoStraveExciseList().get(0));
        assertEquals(2, sql.getNoStraveExciseList().size());
    }

    @Test
    public void theTimedTestListReplacesAllAndOneTestReplacesItsId() {
        // Saving a list replaces the whole table, while saving a single info replaces only the row
        // with its id. So id 2 ends up with hour 13 and status 1, and the count stays at 2.
        sql.saveBpTimedTest(Arrays.asList(new BpTimedTestInfo(1, 0, 10, 0), new BpTimedTestInfo(2, 0, 12, 0)));
        sql.saveBpTimedTest(new BpTimedTestInfo(2, 1, 13, 30));
        List<BpTimedTestInfo> all = sql.queryBpTimedTestAll();
        assertEquals(2, all.size());
        assertEquals(13, all.get(1).getTimedTestHour());
        assertEquals(1, all.get(1).getTimedTestStatus());
    }

    /** After an app update from database version 24 the database still opens and keeps a new exercise. */
    @Test
    @Config(application = MyApplication.class) // the upgrade from below 33 moves the old settings through MyApplication
    public void anUpdateFromAnOldDatabaseStillOpensAndKeepsExercise() {
        // Builds the database file by hand, with two tables and version 24, so the helper finds
        // that version when it next opens the file and the save below has to go through the
        // upgrade.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(UTESQLiteHelper.DB_NAME, 0, null);
        old.execSQL("create table " + UTESQLiteHelper.ALARM_CLOCK_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key)");
        old.execSQL("create table " + UTESQLiteHelper.SLEEP_TOTAL_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key)");
        old.setVersion(24);
        old.close();
        exercise("20261201080000", 0, 1000, 1500f);
        assertEquals(1000, sql.getExciseDataByDate("20261201").getStep());
    }
}
