/*
 * Holds typed references to the views of the activity_bp_time_setting layout, a RelativeLayout
 * root with a back image, an auto-test switch image, test-cycle and time-period rows with their
 * labels, values and arrow images, and a title bar. inflate creates the tree from the layout and
 * passes its root to bind. bind checks the eleven ids one by one and either builds the binding or
 * throws a NullPointerException naming the first id it could not find. All fields are final and
 * non-null once an instance exists.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityBpTimeSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as ImageView rather than a CheckBox, so this view has no checked state of its own; any
   * on or off look depends on what image the caller sets.
   */
  @NonNull
  public final ImageView bpAutoTestSwitch;

  @NonNull
  public final TextView cycleValue;

  @NonNull
  public final RelativeLayout rlTestCircle;

  @NonNull
  public final RelativeLayout rlTimePeriod;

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
   * Bound from R.id.title as a RelativeLayout; a view of another type under that id fails with
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final RelativeLayout title;

  /**
   * Parameters follow bind's lookup order, which is alphabetical by id; the constructor is private
   * so only bind, after all lookups succeed, can create an instance.
   */
  private ActivityBpTimeSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bpAutoTestSwitch, @NonNull TextView cycleValue,
      @NonNull RelativeLayout rlTestCircle, @NonNull RelativeLayout rlTimePeriod,
      @NonNull ImageView settingsRightCycle, @NonNull ImageView settingsRightTimePeriod,
      @NonNull TextView testCycle, @NonNull TextView timePeriod, @NonNull TextView timePeriodValue,
      @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.back = back;
    this.bpAutoTestSwitch = bpAutoTestSwitch;
    this.cycleValue = cycleValue;
    this.rlTestCircle = rlTestCircle;
    this.rlTimePeriod = rlTimePeriod;
    this.settingsRightCycle = settingsRightCycle;
    this.settingsRightTimePeriod = settingsRightTimePeriod;
    this.testCycle = testCycle;
    this.timePeriod = timePeriod;
    this.timePeriodValue = timePeriodValue;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can produce layout params, and attach is false so the
    // returned view is the layout root that bind expects; attachToParent true then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_bp_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpTimeSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so breaking out leaves it on the missing view; with
    // cycle_value and title both absent, only cycle_value is reported because it is checked
    // earlier.
    missingId: {
      id = R.id.back;
      // Ids such as back are shared across layouts, but the search is limited to views under
      // rootView, so another screen's back view is never picked up.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bp_auto_test_switch;
      ImageView bpAutoTestSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bpAutoTestSwitch == null) {
        break missingId;
      }

      id = R.id.cycle_value;
      TextView cycleValue = ViewBindings.findChildViewById(rootView, id);
      if (cycleValue == null) {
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

      // The root is cast to RelativeLayout, which throws ClassCastException if the layout's top
      // element is a different type.
      return new ActivityBpTimeSettingBinding((RelativeLayout) rootView, back, bpAutoTestSwitch,
          cycleValue, rlTestCircle, rlTimePeriod, settingsRightCycle, settingsRightTimePeriod,
          testCycle, timePeriod, timePeriodValue, title);
    }
    // getResourceName yields the full package:type/entry name of the failed id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
