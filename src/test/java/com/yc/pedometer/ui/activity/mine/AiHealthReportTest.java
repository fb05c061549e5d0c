/*
 * Runs the health report and diet plan screens against an agent service started locally. The
 * settings describe a bound device of AI provider 1 and a fixed personal profile. setUp also
 * stores today's hourly steps, which the analysis later reports. Each test waits for the AI SDK's
 * private initSuccess flag before acting on a screen, then waits again for the result to be stored
 * and shown. tearDown resets the settings, the pending sync command and the SDK's static state.
 */
package com.yc.pedometer.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.bean.DietPlanResponse;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.gptapi.GptApiAdFlaStreamUtils;
import com.yc.pedometer.model.mine.HealthReportModelImpl;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.agent.LocalAgentService;

/** With a watch of AI provider 1 the health report and the diet plan are asked of the agent service and shown. */
@RunWith(RobolectricTestRunner.class)
public class AiHealthReportTest {

    @Before
    public void setUp() throws Exception {
        LocalAgentService.start();
        SPUtil sp = SPUtil.getInstance();
        sp.setBindDeviceStatus(1);
        sp.setLastConnectDeviceAddress("C0:FF:EE:00:00:01");
        sp.setDeviceAIProvider(1);
        sp.setPersonageGender(true);
        sp.setPersonageAge(40);
        sp.setPersonageHeight(175);
        sp.setPersonageWeight(80f);
        // There is one slot per hour: 3000 steps at hour 8 and 2500 at hour 12 total 5500. That is
        // the figure the analysis test expects at the start of its steps text.
        int[] walk = new int[24];
        walk[8] = 3000;
        walk[12] = 2500;
        UTESQLOperate.getInstance(RuntimeEnvironment.getApplication()).saveStepInfo(CalendarUtil.getCalendar(0), walk, new int[24], 4.0f, 250f);
    }

    /** The settings store and the AI SDK's initialisation are process-wide: later tests start from a fresh app's. */
    @After
    public void tearDown() {
        SPUtil.getInstance().setDeviceAIProvider(0);
        SPUtil.getInstance().setBindDeviceStatus(0);
        SPUtil.getInstance().setLastConnectDeviceAddress("");
        // the plan waits for the watch's next sync (command 211), which no later test's watch should get
        SyncParameterUtils.getInstance(RuntimeEnvironment.getApplication()).removeTheCommand(211);
        // Undoes the false set by the diet plan test.
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        ReflectionHelpers.setStaticField(GptApiAdFlaStreamUtils.class, "initSuccess", false);
        ReflectionHelpers.setStaticField(GptApiAdFlaStreamUtils.class, "initMacTemp", null);
    }

    /**
     * All waits in this class go through MainLooperAwait with one 20 s limit.
     */
    private static void await(BooleanSupplier done) {
        com.yc.pedometer.MainLooperAwait.await(20000, done);
    }

    @Test
    public void dataAnalysisIsSavedAndShown() {
        HealthReportActivity report = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        // There is no getInstance call here, unlike in the diet test, so this wait relies on the
        // report screen's setup starting the initialisation.
        await(() -> ReflectionHelpers.<Boolean>getStaticField(GptApiAdFlaStreamUtils.class, "initSuccess"));
        report.findViewById(R.id.bt_health_data_analysis).performClick();
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity below
        // then takes it.
        await(() -> Shadows.shadowOf(report).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(HealthDataAnalysisActivity.class.getName(), next.getComponent().getClassName());
        HealthDataAnalysisDao dao = new HealthReportModelImpl().queryHealthDataAnalysisDao(CalendarUtil.getCalendar2(0));
        // The steps text is passed as the failure message, so a mismatch shows what was stored.
        assertTrue(dao.getSteps(), dao.getSteps().startsWith("5500 steps"));
        assertEquals(1, dao.getAnalysisType());
    }

    @Test
    public void dietPlanIsStoredAndTodaysMealsShown() {
        // no watch is connected here: the plan waits for its next sync
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        SPUtil.getInstance().setTargetWeight(75f);
        // Cleared so that the plan read back below can only be the one fetched during this test.
        SPUtil.getInstance().setDietPlanResponse("");
        GptApiAdFlaStreamUtils.getInstance();
        await(() -> ReflectionHelpers.<Boolean>getStaticField(GptApiAdFlaStreamUtils.class, "initSuccess"));
        DietPlanAllDetailActivity plan = Robolectric.buildActivity(DietPlanAllDetailActivity.class).setup().get();
        TextView breakfast = plan.findViewById(R.id.tvBreakfastFood1);
        await(() -> breakfast.getText().length() > 0);

        List<DietPlanResponse> days = SPUtil.getInstance().getDietPlanResponse();
        assertEquals(7, days.size());
        DietPlanResponse today = days.get(0);
        assertEquals(today.getBreakfast().getMainName(), breakfast.getText().toString());
        int shown = 0;
        // Each calorie view must hold a bare integer, or parseInt throws. The three meals together
        // must equal the day's total.
        for (int id : new int[]{R.id.tvBreakfastTotalCalories, R.id.tvLunchTotalCalories, R.id.tvDinnerTotalCalories}) {
            shown += Integer.parseInt(((TextView) plan.findViewById(id)).getText().toString());
        }
        assertEquals(Integer.parseInt(today.getDayTotalCalories()), shown);
    }
}
