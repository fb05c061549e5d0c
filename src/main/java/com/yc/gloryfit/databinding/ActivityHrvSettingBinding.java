/*
 * Binds the activity_hrv_setting layout, whose root is a RelativeLayout, to eleven required child
 * views held in public final fields. Instances come from inflate, which builds the tree from the
 * layout and calls bind, or from bind on an existing tree. bind fetches the children in a fixed
 * order and stops at the first missing one, throwing with its resource name. Otherwise it passes
 * all eleven to the private constructor. The fields never change after construction, so the same
 * view objects are returned for the binding's lifetime.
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

public final class ActivityHrvSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cycleValue;

  @NonNull
  public final ImageView oxygenAutoTestSwitch;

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

  @NonNull
  public final RelativeLayout title;

  /**
   * Receives views that bind has already found non-null; the constructor itself does no checks.
   */
  private ActivityHrvSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView cycleValue, @NonNull ImageView oxygenAutoTestSwitch,
      @NonNull RelativeLayout rlTestCircle, @NonNull RelativeLayout rlTimePeriod,
      @NonNull ImageView settingsRightCycle, @NonNull ImageView settingsRightTimePeriod,
      @NonNull TextView testCycle, @NonNull TextView timePeriod, @NonNull TextView timePeriodValue,
      @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.back = back;
    this.cycleValue = cycleValue;
    this.oxygenAutoTestSwitch = oxygenAutoTestSwitch;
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
  public static ActivityHrvSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root comes back detached and without parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHrvSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, which bind casts. Attaching is
    // done by hand afterwards, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_hrv_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHrvSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each block assigns id before the search, so when a check breaks out, id names the view that
    // failed. If cycle_value is absent, back still resolves, then the break leaves id at
    // R.id.cycle_value and the message reports it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cycle_value;
      TextView cycleValue = ViewBindings.findChildViewById(rootView, id);
      if (cycleValue == null) {
        break missingId;
      }

      id = R.id.oxygen_auto_test_switch;
      ImageView oxygenAutoTestSwitch = ViewBindings.findChildViewById(rootView, id);
      if (oxygenAutoTestSwitch == null) {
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

      // The cast requires the layout root to be a RelativeLayout; other root types throw
      // ClassCastException.
      return new ActivityHrvSettingBinding((RelativeLayout) rootView, back, cycleValue,
          oxygenAutoTestSwitch, rlTestCircle, rlTimePeriod, settingsRightCycle,
          settingsRightTimePeriod, testCycle, timePeriod, timePeriodValue, title);
    }
    // Only the break path reaches this line, converting the id into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
