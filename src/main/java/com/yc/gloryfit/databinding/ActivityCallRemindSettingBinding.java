/*
 * Holds typed references to the views of the activity_call_remind_setting layout, whose root is a
 * LinearLayout. That layout has three CheckBox switches, the status, delay-time, end-call and tip
 * texts, the row RelativeLayouts, ll1, ll2, a title bar and two ImageViews. Either inflate
 * overload builds the tree and hands its root to bind. bind resolves each of the sixteen ids in
 * order and either constructs the binding or throws a NullPointerException naming the first
 * missing id. Instances exist only through these static methods.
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

public final class ActivityCallRemindSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alarmSettingsRight;

  @NonNull
  public final ImageView back;

  /**
   * This and the other two switches are CheckBoxes, so each carries its own checked state that
   * callers can read and set directly.
   */
  @NonNull
  public final CheckBox callDelayedRemindSwitch;

  @NonNull
  public final TextView callDelayedRemindTime;

  @NonNull
  public final TextView callRemindStatus;

  @NonNull
  public final CheckBox callRemindSwitch;

  @NonNull
  public final TextView endCall;

  @NonNull
  public final CheckBox endCallSwitch;

  /**
   * Field names match the ids exactly, so ll1 and ll2 are looked up under R.id.ll1 and R.id.ll2.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final RelativeLayout rlCallDelayedRemind;

  @NonNull
  public final RelativeLayout rlCallDelayedRemindTime;

  @NonNull
  public final RelativeLayout rlEndCall;

  @NonNull
  public final RelativeLayout title;

  /**
   * Bound from the camel-case id tvCallTip, which has no underscores, so the field keeps the id
   * unchanged; the same holds for tvEndCallTip.
   */
  @NonNull
  public final TextView tvCallTip;

  @NonNull
  public final TextView tvEndCallTip;

  /**
   * Takes the root and sixteen views in bind's lookup order; being private, it is only called once
   * every lookup has returned a non-null view.
   */
  private ActivityCallRemindSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alarmSettingsRight, @NonNull ImageView back,
      @NonNull CheckBox callDelayedRemindSwitch, @NonNull TextView callDelayedRemindTime,
      @NonNull TextView callRemindStatus, @NonNull CheckBox callRemindSwitch,
      @NonNull TextView endCall, @NonNull CheckBox endCallSwitch, @NonNull LinearLayout ll1,
      @NonNull LinearLayout ll2, @NonNull RelativeLayout rlCallDelayedRemind,
      @NonNull RelativeLayout rlCallDelayedRemindTime, @NonNull RelativeLayout rlEndCall,
      @NonNull RelativeLayout title, @NonNull TextView tvCallTip, @NonNull TextView tvEndCallTip) {
    this.rootView = rootView;
    this.alarmSettingsRight = alarmSettingsRight;
    this.back = back;
    this.callDelayedRemindSwitch = callDelayedRemindSwitch;
    this.callDelayedRemindTime = callDelayedRemindTime;
    this.callRemindStatus = callRemindStatus;
    this.callRemindSwitch = callRemindSwitch;
    this.endCall = endCall;
    this.endCallSwitch = endCallSwitch;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.rlCallDelayedRemind = rlCallDelayedRemind;
    this.rlCallDelayedRemindTime = rlCallDelayedRemindTime;
    this.rlEndCall = rlEndCall;
    this.title = title;
    this.tvCallTip = tvCallTip;
    this.tvEndCallTip = tvEndCallTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallRemindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false keeps the parent's layout params but returns the
    // layout root itself; the later addView call means attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_call_remind_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallRemindSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before searching, so a break leaves id on the first missing view; if
    // both call_remind_switch and tvEndCallTip are absent, only call_remind_switch is reported.
    missingId: {
      id = R.id.alarm_settings_right;
      ImageView alarmSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingsRight == null) {
        break missingId;
      }

      id = R.id.back;
      // R.id.back also exists in other layouts, but the search stays under rootView, so only this
      // layout's back view can match.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.call_delayed_remind_switch;
      CheckBox callDelayedRemindSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callDelayedRemindSwitch == null) {
        break missingId;
      }

      id = R.id.call_delayed_remind_time;
      TextView callDelayedRemindTime = ViewBindings.findChildViewById(rootView, id);
      if (callDelayedRemindTime == null) {
        break missingId;
      }

      id = R.id.call_remind_status;
      TextView callRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (callRemindStatus == null) {
        break missingId;
      }

      id = R.id.call_remind_switch;
      CheckBox callRemindSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callRemindSwitch == null) {
        break missingId;
      }

      id = R.id.end_call;
      TextView endCall = ViewBindings.findChildViewById(rootView, id);
      if (endCall == null) {
        break missingId;
      }

      id = R.id.end_call_switch;
      CheckBox endCallSwitch = ViewBindings.findChildViewById(rootView, id);
      if (endCallSwitch == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.rl_call_delayed_remind;
      RelativeLayout rlCallDelayedRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlCallDelayedRemind == null) {
        break missingId;
      }

      id = R.id.rl_call_delayed_remind_time;
      RelativeLayout rlCallDelayedRemindTime = ViewBindings.findChildViewById(rootView, id);
      if (rlCallDelayedRemindTime == null) {
        break missingId;
      }

      id = R.id.rl_end_call;
      RelativeLayout rlEndCall = ViewBindings.findChildViewById(rootView, id);
      if (rlEndCall == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvCallTip;
      TextView tvCallTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTip == null) {
        break missingId;
      }

      id = R.id.tvEndCallTip;
      TextView tvEndCallTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEndCallTip == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; a different root type
      // fails here with ClassCastException.
      return new ActivityCallRemindSettingBinding((LinearLayout) rootView, alarmSettingsRight, back,
          callDelayedRemindSwitch, callDelayedRemindTime, callRemindStatus, callRemindSwitch,
          endCall, endCallSwitch, ll1, ll2, rlCallDelayedRemind, rlCallDelayedRemindTime,
          rlEndCall, title, tvCallTip, tvEndCallTip);
    }
    // getResourceName maps the failed numeric id to its package:type/entry name for the message;
    // it is reached only when a lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
