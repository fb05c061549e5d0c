/*
 * Holds typed references to the root RelativeLayout and thirty-three child views of the
 * activity_24_hour_rate_setting layout. The inflate overloads build the layout and pass its root
 * to bind. bind looks up every child by id, in field order, and constructs the binding only once
 * all of them are found. If any id has no view under the root, bind stops at that id and throws a
 * NullPointerException naming it, so a binding either has all fields set or does not exist.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

/**
 * View binding class for <code>activity_24_hour_rate_setting.xml</code> layout.
 */
@SuppressWarnings("unused")
public final class Activity24HourRateSettingBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot; bind casts the
   * root it is given to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field from here on is final and is assigned once in the constructor. It holds the
   * view that bind found under the root with the matching id, so it can be read without null
   * checks for the life of the binding.
   */
  @NonNull
  public final ImageView back2;

  @NonNull
  public final ImageView bpAutoTestSwitch;

  @NonNull
  public final TextView cycleValue;

  @NonNull
  public final CheckBox heartYuSwitch;

  @NonNull
  public final CheckBox highestRateSwitch;

  @NonNull
  public final TextView highestRateValue;

  @NonNull
  public final LinearLayout layoutHrScheduledTest;

  @NonNull
  public final CheckBox lowestRateSwitch;

  @NonNull
  public final TextView lowestRateValue;

  @NonNull
  public final ImageView personageGenderRight;

  @NonNull
  public final ImageView personageGenderRight2;

  @NonNull
  public final CheckBox rate24HourSwitch;

  @NonNull
  public final RelativeLayout rl24HourRateAutoTest;

  @NonNull
  public final RelativeLayout rlHeartRateDetectionAndCalibration;

  @NonNull
  public final RelativeLayout rlHeartYujing;

  @NonNull
  public final RelativeLayout rlHighestRate;

  @NonNull
  public final TextView rlHighestRateInfo;

  /**
   * Declared as a plain View, so bind accepts any view class for this id and callers get only View
   * methods; the same holds for rlLowestRateLine.
   */
  @NonNull
  public final View rlHighestRateLine;

  @NonNull
  public final RelativeLayout rlLowestRate;

  @NonNull
  public final TextView rlLowestRateInfo;

  @NonNull
  public final View rlLowestRateLine;

  @NonNull
  public final RelativeLayout rlSetHighestRate;

  @NonNull
  public final RelativeLayout rlSetLowestRate;

  @NonNull
  public final RelativeLayout rlTestCircle;

  @NonNull
  public final RelativeLayout rlTimePeriod;

  @NonNull
  public final ImageView settingBack;

  @NonNull
  public final ImageView settingsRightCycle;

  @NonNull
  public final ImageView settingsRightTimePeriod;

  @NonNull
  public final TextView testCycle;

  @NonNull
  public final TextView timePeriod;

  @NonNull
  public final TextView timePeriodValue;

  /**
   * A RelativeLayout container found under R.id.title, not a text view.
   */
  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tv1;

  /**
   * Private, so bind is the only way to create a binding. The argument order must match the call
   * at the end of bind exactly, because many parameters share a type and a swap would still
   * compile.
   */
  private Activity24HourRateSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back2, @NonNull ImageView bpAutoTestSwitch, @NonNull TextView cycleValue,
      @NonNull CheckBox heartYuSwitch, @NonNull CheckBox highestRateSwitch,
      @NonNull TextView highestRateValue, @NonNull LinearLayout layoutHrScheduledTest,
      @NonNull CheckBox lowestRateSwitch, @NonNull TextView lowestRateValue,
      @NonNull ImageView personageGenderRight, @NonNull ImageView personageGenderRight2,
      @NonNull CheckBox rate24HourSwitch, @NonNull RelativeLayout rl24HourRateAutoTest,
      @NonNull RelativeLayout rlHeartRateDetectionAndCalibration,
      @NonNull RelativeLayout rlHeartYujing, @NonNull RelativeLayout rlHighestRate,
      @NonNull TextView rlHighestRateInfo, @NonNull View rlHighestRateLine,
      @NonNull RelativeLayout rlLowestRate, @NonNull TextView rlLowestRateInfo,
      @NonNull View rlLowestRateLine, @NonNull RelativeLayout rlSetHighestRate,
      @NonNull RelativeLayout rlSetLowestRate, @NonNull RelativeLayout rlTestCircle,
      @NonNull RelativeLayout rlTimePeriod, @NonNull ImageView settingBack,
      @NonNull ImageView settingsRightCycle, @NonNull ImageView settingsRightTimePeriod,
      @NonNull TextView testCycle, @NonNull TextView timePeriod, @NonNull TextView timePeriodValue,
      @NonNull RelativeLayout title, @NonNull TextView tv1) {
    // Plain field copies with no checks; the non-null guarantee comes from bind having tested each
    // view first.
    this.rootView = rootView;
    this.back2 = back2;
    this.bpAutoTestSwitch = bpAutoTestSwitch;
    this.cycleValue = cycleValue;
    this.heartYuSwitch = heartYuSwitch;
    this.highestRateSwitch = highestRateSwitch;
    this.highestRateValue = highestRateValue;
    this.layoutHrScheduledTest = layoutHrScheduledTest;
    this.lowestRateSwitch = lowestRateSwitch;
    this.lowestRateValue = lowestRateValue;
    this.personageGenderRight = personageGenderRight;
    this.personageGenderRight2 = personageGenderRight2;
    this.rate24HourSwitch = rate24HourSwitch;
    this.rl24HourRateAutoTest = rl24HourRateAutoTest;
    this.rlHeartRateDetectionAndCalibration = rlHeartRateDetectionAndCalibration;
    this.rlHeartYujing = rlHeartYujing;
    this.rlHighestRate = rlHighestRate;
    this.rlHighestRateInfo = rlHighestRateInfo;
    this.rlHighestRateLine = rlHighestRateLine;
    this.rlLowestRate = rlLowestRate;
    this.rlLowestRateInfo = rlLowestRateInfo;
    this.rlLowestRateLine = rlLowestRateLine;
    this.rlSetHighestRate = rlSetHighestRate;
    this.rlSetLowestRate = rlSetLowestRate;
    this.rlTestCircle = rlTestCircle;
    this.rlTimePeriod = rlTimePeriod;
    this.settingBack = settingBack;
    this.settingsRightCycle = settingsRightCycle;
    this.settingsRightTimePeriod = settingsRightTimePeriod;
    this.testCycle = testCycle;
    this.timePeriod = timePeriod;
    this.timePeriodValue = timePeriodValue;
    this.title = title;
    this.tv1 = tv1;
  }

  /**
   * Returns the same RelativeLayout object bind was given, typed so that callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static Activity24HourRateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Activity24HourRateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. Passing false keeps the inflater from
    // attaching, so the one attach below happens only when requested and never twice.
    View root = inflater.inflate(R.layout.activity_24_hour_rate_setting, parent, false);
    // attachToParent true with a null parent throws a NullPointerException here, so callers asking
    // to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a failing lookup in bind still leaves the inflated root
    // inside the parent.
    return bind(root);
  }

  /**
   * Walks the required ids in a fixed order and returns a binding only when every one resolves. It
   * does not inflate, so it also works on a view hierarchy built elsewhere, provided its root is a
   * RelativeLayout.
   */
  @NonNull
  public static Activity24HourRateSettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; it is set before each lookup so that, after a break, it still
    // names the view that was missing.
    int id;
    // A labeled block replaces a chain of nested ifs. Any break jumps past the return to the error
    // path below, and a run without a break always ends at the return inside the block.
    missingId: {
      id = R.id.back2;
      // The lookup's generic result is cast to the declared type at this assignment, so a view of
      // another class under this id fails with ClassCastException instead of reaching the null
      // check.
      ImageView back2 = ViewBindings.findChildViewById(rootView, id);
      if (back2 == null) {
        break missingId;
      }

      id = R.id.bp_auto_test_switch;
      ImageView bpAutoTestSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bpAutoTestSwitch == null) {
        // Stops at the first missing id. For example, with back2 present but bp_auto_test_switch
        // absent, id is left at R.id.bp_auto_test_switch and no later lookups run.
        break missingId;
      }

      id = R.id.cycle_value;
      TextView cycleValue = ViewBindings.findChildViewById(rootView, id);
      if (cycleValue == null) {
        break missingId;
      }

      id = R.id.heartYuSwitch;
      CheckBox heartYuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (heartYuSwitch == null) {
        break missingId;
      }

      id = R.id.highest_rate_switch;
      CheckBox highestRateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (highestRateSwitch == null) {
        break missingId;
      }

      id = R.id.highest_rate_value;
      TextView highestRateValue = ViewBindings.findChildViewById(rootView, id);
      if (highestRateValue == null) {
        break missingId;
      }

      id = R.id.layoutHrScheduledTest;
      LinearLayout layoutHrScheduledTest = ViewBindings.findChildViewById(rootView, id);
      if (layoutHrScheduledTest == null) {
        break missingId;
      }

      id = R.id.lowest_rate_switch;
      CheckBox lowestRateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lowestRateSwitch == null) {
        break missingId;
      }

      id = R.id.lowest_rate_value;
      TextView lowestRateValue = ViewBindings.findChildViewById(rootView, id);
      if (lowestRateValue == null) {
        break missingId;
      }

      id = R.id.personage_gender_right;
      ImageView personageGenderRight = ViewBindings.findChildViewById(rootView, id);
      if (personageGenderRight == null) {
        break missingId;
      }

      id = R.id.personage_gender_right2;
      ImageView personageGenderRight2 = ViewBindings.findChildViewById(rootView, id);
      if (personageGenderRight2 == null) {
        break missingId;
      }

      id = R.id.rate_24_hour_switch;
      CheckBox rate24HourSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rate24HourSwitch == null) {
        break missingId;
      }

      id = R.id.rl_24_hour_rate_auto_test;
      RelativeLayout rl24HourRateAutoTest = ViewBindings.findChildViewById(rootView, id);
      if (rl24HourRateAutoTest == null) {
        break missingId;
      }

      id = R.id.rl_heart_rate_detection_and_calibration;
      RelativeLayout rlHeartRateDetectionAndCalibration = ViewBindings.findChildViewById(rootView, id);
      if (rlHeartRateDetectionAndCalibration == null) {
        break missingId;
      }

      id = R.id.rlHeartYujing;
      RelativeLayout rlHeartYujing = ViewBindings.findChildViewById(rootView, id);
      if (rlHeartYujing == null) {
        break missingId;
      }

      id = R.id.rl_highest_rate;
      RelativeLayout rlHighestRate = ViewBindings.findChildViewById(rootView, id);
      if (rlHighestRate == null) {
        break missingId;
      }

      id = R.id.rl_highest_rate_info;
      TextView rlHighestRateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlHighestRateInfo == null) {
        break missingId;
      }

      id = R.id.rl_highest_rate_line;
      View rlHighestRateLine = ViewBindings.findChildViewById(rootView, id);
      if (rlHighestRateLine == null) {
        break missingId;
      }

      id = R.id.rl_lowest_rate;
      RelativeLayout rlLowestRate = ViewBindings.findChildViewById(rootView, id);
      if (rlLowestRate == null) {
        break missingId;
      }

      id = R.id.rl_lowest_rate_info;
      TextView rlLowestRateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlLowestRateInfo == null) {
        break missingId;
      }

      id = R.id.rl_lowest_rate_line;
      View rlLowestRateLine = ViewBindings.findChildViewById(rootView, id);
      if (rlLowestRateLine == null) {
        break missingId;
      }

      id = R.id.rl_set_highest_rate;
      RelativeLayout rlSetHighestRate = ViewBindings.findChildViewById(rootView, id);
      if (rlSetHighestRate == null) {
        break missingId;
      }

      id = R.id.rl_set_lowest_rate;
      RelativeLayout rlSetLowestRate = ViewBindings.findChildViewById(rootView, id);
      if (rlSetLowestRate == null) {
        break missingId;
      }

      id = R.id.rl_test_circle;
      RelativeLayout rlTestCircle = ViewBindings.findChildViewById(rootView, id);
      if (rlTestCircle == null) {
        break missingId;
      }

      id = R.id.rl_time_period;
      RelativeLayout rlTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (rlTimePeriod == null) {
        break missingId;
      }

      id = R.id.setting_back;
      ImageView settingBack = ViewBindings.findChildViewById(rootView, id);
      if (settingBack == null) {
        break missingId;
      }

      id = R.id.settings_right_cycle;
      ImageView settingsRightCycle = ViewBindings.findChildViewById(rootView, id);
      if (settingsRightCycle == null) {
        break missingId;
      }

      id = R.id.settings_right_time_period;
      ImageView settingsRightTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (settingsRightTimePeriod == null) {
        break missingId;
      }

      id = R.id.test_cycle;
      TextView testCycle = ViewBindings.findChildViewById(rootView, id);
      if (testCycle == null) {
        break missingId;
      }

      id = R.id.time_period;
      TextView timePeriod = ViewBindings.findChildViewById(rootView, id);
      if (timePeriod == null) {
        break missingId;
      }

      id = R.id.time_period_value;
      TextView timePeriodValue = ViewBindings.findChildViewById(rootView, id);
      if (timePeriodValue == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last required id; getting past this check means all thirty-three child views were found.
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeded, so a root that is not a
      // RelativeLayout throws ClassCastException rather than a missing-id error.
      return new Activity24HourRateSettingBinding((RelativeLayout) rootView, back2, bpAutoTestSwitch,
          cycleValue, heartYuSwitch, highestRateSwitch, highestRateValue, layoutHrScheduledTest,
          lowestRateSwitch, lowestRateValue, personageGenderRight, personageGenderRight2,
          rate24HourSwitch, rl24HourRateAutoTest, rlHeartRateDetectionAndCalibration, rlHeartYujing,
          rlHighestRate, rlHighestRateInfo, rlHighestRateLine, rlLowestRate, rlLowestRateInfo,
          rlLowestRateLine, rlSetHighestRate, rlSetLowestRate, rlTestCircle, rlTimePeriod,
          settingBack, settingsRightCycle, settingsRightTimePeriod, testCycle, timePeriod,
          timePeriodValue, title, tv1);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the message;
    // getResourceName throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message ends with the resource name, for example
    // ending in id/back2 if that view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
