/*
 * Drives three diet-plan screens under Robolectric and checks what they leave in SPUtil and in
 * their views. The weight test reuses one step activity for two clicks and changes only the stored
 * current weight between them, so the second click's refusal depends on the saved target read back
 * from SPUtil. The date test goes through the real DatePickerDialog and idles the main looper
 * before reading the stored and shown values. The first two tests write into the shared SPUtil
 * singleton, which is why tearDown puts weight, target and start date back.
 */
package com.yc.pedometer.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.bean.DietPlanFoodBean;
import com.yc.pedometer.ui.adapter.device.DietPlanFoodAdapter;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The diet wizard's weight step keeps the saved target when its scale is not moved, and refuses a target that is not
 * below the current weight; the weight settings' start date is picked on its calendar; the food steps' chips show
 * the list they are refreshed with.
 */
@RunWith(RobolectricTestRunner.class)
public class DietPlanWeightTest {

    /**
     * SPUtil outlives each test, so weight and target go back to an equal 60 and the start date is
     * cleared; without this the next test would start from 80 and 70 or from a picked date.
     */
    @After
    public void tearDown() {
        SPUtil.getInstance().setPersonageWeight(60f);
        SPUtil.getInstance().setTargetWeight(60f);
        SPUtil.getInstance().setDietPlanStartDate(null);
    }

    @Test
    public void unmovedScaleKeepsTheSavedTargetUnlessItIsNotBelowTheWeight() {
        // The target of 70 is 10 below the weight of 80, so it is a valid target that an unmoved
        // scale should keep.
        SPUtil.getInstance().setPersonageWeight(80f);
        SPUtil.getInstance().setTargetWeight(70f);
        DietPlanStep0WeightActivity step = Robolectric.setupActivity(DietPlanStep0WeightActivity.class);
        // The scale is never touched before this click, so the 70 asserted next can only come from
        // the stored target.
        step.findViewById(R.id.btNextStep).performClick();
        assertEquals(70f, SPUtil.getInstance().getTargetWeight(), 0.01f);
        assertEquals(DietPlanStep1FoodLikeActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());

        // Raising the weight to 70 makes the same saved target equal to it, not below it, so this
        // click must start nothing. getNextStartedActivity already removed the first intent from
        // the queue, which is why null is expected here.
        SPUtil.getInstance().setPersonageWeight(70f);
        step.findViewById(R.id.btNextStep).performClick();
        assertNull(shadowOf(step).getNextStartedActivity());
        assertEquals(step.getString(R.string.weight_set_error_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startDateIsPickedOnTheCalendar() {
        DietPlanWeightSettingActivity settings = Robolectric.setupActivity(DietPlanWeightSettingActivity.class);
        settings.findViewById(R.id.rlStartDate).performClick();
        // The click opens the calendar as the latest dialog. updateDate takes a zero-based month,
        // so month 0 comes out as 01 in both the stored and the shown text.
        DatePickerDialog calendar = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendar.updateDate(2026, 0, 5);
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted to the main looper; idling lets the store and
        // the label update before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20260105", SPUtil.getInstance().getDietPlanStartDate());
        assertEquals("2026/01/05", ((TextView) settings.findViewById(R.id.tvStartDateValue)).getText().toString());
    }

    @Test
    public void foodChipsShowTheListTheyAreRefreshedWith() {
        DietPlanStep1FoodLikeActivity step = Robolectric.setupActivity(DietPlanStep1FoodLikeActivity.class);
        // The adapter is a private field reached by reflection. notifyData replaces its list, so a
        // single bean gives a count of one.
        DietPlanFoodAdapter chips = ReflectionHelpers.getField(step, "adapter");
        chips.notifyData(new ArrayList<>(Collections.singletonList(new DietPlanFoodBean("Rice", true))));
        assertEquals(1, chips.getItemCount());
        assertEquals("Rice", chips.getItem(0).getFood());
    }
}
