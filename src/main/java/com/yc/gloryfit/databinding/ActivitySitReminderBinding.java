/*
 * Binds the activity_sit_reminder layout to seventeen typed child views under a LinearLayout root.
 * inflate builds the tree and delegates to bind, which looks up each id in field order and throws
 * on the first one missing. When every lookup succeeds, bind passes the root and the views to the
 * private constructor, which only stores them. getRoot returns the LinearLayout root, and the
 * public fields give direct access to each child.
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
 * Instances exist only through bind, because the constructor is private; each public field is
 * therefore non-null once an instance exists.
 */
public final class ActivitySitReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll1;

  /**
   * One of two CheckBox children; the other is sittingRemindSwitch. They are told apart only by
   * id, so swapping ids in the layout swaps what these fields point at.
   */
  @NonNull
  public final CheckBox lunchBreakSwitch;

  @NonNull
  public final RelativeLayout rlEndTime;

  @NonNull
  public final RelativeLayout rlLunchBreak;

  @NonNull
  public final RelativeLayout rlStartTime;

  @NonNull
  public final ImageView settingBack;

  @NonNull
  public final ImageView sitReminderRight;

  @NonNull
  public final TextView sitReminderTime;

  @NonNull
  public final ImageView sitTableComputer;

  @NonNull
  public final RelativeLayout sittingRemindPeriod;

  @NonNull
  public final TextView sittingRemindStatus;

  @NonNull
  public final CheckBox sittingRemindSwitch;

  /**
   * Typed as RelativeLayout here, while other bindings type their own title id differently. Each
   * binding follows the class used in its own layout, and a mismatch throws ClassCastException in
   * bind.
   */
  @NonNull
  public final RelativeLayout title;

  /**
   * tvEndTime and tvEndTimeAmPm are separate TextViews, as are the start-time pair, so a time and
   * its suffix are updated independently.
   */
  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvEndTimeAmPm;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStartTimeAmPm;

  /**
   * Parameters follow the same order as the lookups in bind; a new field needs a parameter, an
   * assignment and a lookup kept in step.
   */
  private ActivitySitReminderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll1,
      @NonNull CheckBox lunchBreakSwitch, @NonNull RelativeLayout rlEndTime,
      @NonNull RelativeLayout rlLunchBreak, @NonNull RelativeLayout rlStartTime,
      @NonNull ImageView settingBack, @NonNull ImageView sitReminderRight,
      @NonNull TextView sitReminderTime, @NonNull ImageView sitTableComputer,
      @NonNull RelativeLayout sittingRemindPeriod, @NonNull TextView sittingRemindStatus,
      @NonNull CheckBox sittingRemindSwitch, @NonNull RelativeLayout title,
      @NonNull TextView tvEndTime, @NonNull TextView tvEndTimeAmPm, @NonNull TextView tvStartTime,
      @NonNull TextView tvStartTimeAmPm) {
    this.rootView = rootView;
    this.ll1 = ll1;
    this.lunchBreakSwitch = lunchBreakSwitch;
    this.rlEndTime = rlEndTime;
    this.rlLunchBreak = rlLunchBreak;
    this.rlStartTime = rlStartTime;
    this.settingBack = settingBack;
    this.sitReminderRight = sitReminderRight;
    this.sitReminderTime = sitReminderTime;
    this.sitTableComputer = sitTableComputer;
    this.sittingRemindPeriod = sittingRemindPeriod;
    this.sittingRemindStatus = sittingRemindStatus;
    this.sittingRemindSwitch = sittingRemindSwitch;
    this.title = title;
    this.tvEndTime = tvEndTime;
    this.tvEndTimeAmPm = tvEndTimeAmPm;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeAmPm = tvStartTimeAmPm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySitReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySitReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root gets that parent's layout params, but leaves attaching
    // to the check below.
    View root = inflater.inflate(R.layout.activity_sit_reminder, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySitReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block sends each failed lookup to the error path with id still set. Only the
    // first missing id in lookup order is reported, even if several are absent.
    missingId: {
      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.lunch_break_switch;
      CheckBox lunchBreakSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lunchBreakSwitch == null) {
        break missingId;
      }

      id = R.id.rl_end_time;
      RelativeLayout rlEndTime = ViewBindings.findChildViewById(rootView, id);
      if (rlEndTime == null) {
        break missingId;
      }

      id = R.id.rl_lunch_break;
      RelativeLayout rlLunchBreak = ViewBindings.findChildViewById(rootView, id);
      if (rlLunchBreak == null) {
        break missingId;
      }

      id = R.id.rl_start_time;
      RelativeLayout rlStartTime = ViewBindings.findChildViewById(rootView, id);
      if (rlStartTime == null) {
        break missingId;
      }

      id = R.id.setting_back;
      ImageView settingBack = ViewBindings.findChildViewById(rootView, id);
      if (settingBack == null) {
        break missingId;
      }

      id = R.id.sit_reminder_right;
      ImageView sitReminderRight = ViewBindings.findChildViewById(rootView, id);
      if (sitReminderRight == null) {
        break missingId;
      }

      id = R.id.sit_reminder_time;
      TextView sitReminderTime = ViewBindings.findChildViewById(rootView, id);
      if (sitReminderTime == null) {
        break missingId;
      }

      id = R.id.sit_table_computer;
      ImageView sitTableComputer = ViewBindings.findChildViewById(rootView, id);
      if (sitTableComputer == null) {
        break missingId;
      }

      id = R.id.sitting_remind_period;
      RelativeLayout sittingRemindPeriod = ViewBindings.findChildViewById(rootView, id);
      if (sittingRemindPeriod == null) {
        break missingId;
      }

      id = R.id.sitting_remind_status;
      TextView sittingRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (sittingRemindStatus == null) {
        break missingId;
      }

      id = R.id.sitting_remind_switch;
      CheckBox sittingRemindSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sittingRemindSwitch == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      // For example, if tv_end_time_am_pm is absent, the fourteen earlier lookups succeed, this
      // one returns null, and the exception names tv_end_time_am_pm. The two start-time ids after
      // it are never looked up.
      id = R.id.tv_end_time_am_pm;
      TextView tvEndTimeAmPm = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeAmPm == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time_am_pm;
      TextView tvStartTimeAmPm = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeAmPm == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivitySitReminderBinding((LinearLayout) rootView, ll1, lunchBreakSwitch,
          rlEndTime, rlLunchBreak, rlStartTime, settingBack, sitReminderRight, sitReminderTime,
          sitTableComputer, sittingRemindPeriod, sittingRemindStatus, sittingRemindSwitch, title,
          tvEndTime, tvEndTimeAmPm, tvStartTime, tvStartTimeAmPm);
    }
    // getResourceName maps the numeric id to its package:type/entry name so the message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
