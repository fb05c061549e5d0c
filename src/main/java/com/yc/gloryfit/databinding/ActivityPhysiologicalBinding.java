/*
 * Binds the activity_physiological layout to typed view references. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind looks up each required child by id and
 * stops at the first one that is absent; otherwise it passes the root and all seventeen children
 * to the private constructor. bind can also be called directly on a tree inflated elsewhere. The
 * object holds only final references captured at bind time, and getRoot returns the LinearLayout
 * at the top.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.yc.pedometer.calendar.MenstruationMonthDateView;

/**
 * Implements ViewBinding so callers can reach the top view through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class ActivityPhysiologicalBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given root to LinearLayout, so a root
   * of any other class fails with ClassCastException, and only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnBackToday;

  @NonNull
  public final LinearLayout dateOperatorLl;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout layoutDeviceTip;

  /**
   * Typed as the custom calendar view class. If the layout puts a view of another class under this
   * id, the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MenstruationMonthDateView monthDateView;

  @NonNull
  public final CheckBox physiologicalSwitch;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView setting;

  @NonNull
  public final TextView timedTestRateDescription;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSeleteCalendar;

  @NonNull
  public final TextView tvSeleteMenstrual;

  @NonNull
  public final TextView weekText;

  /**
   * Private, so every instance is built by bind after each child has been found non-null. Adding a
   * field needs a parameter here, an assignment below and a lookup in bind, kept in the same
   * order.
   */
  private ActivityPhysiologicalBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button btnBackToday, @NonNull LinearLayout dateOperatorLl,
      @NonNull TextView dateText, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull RelativeLayout layoutDeviceTip, @NonNull MenstruationMonthDateView monthDateView,
      @NonNull CheckBox physiologicalSwitch, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTop, @NonNull TextView setting,
      @NonNull TextView timedTestRateDescription, @NonNull TextView title,
      @NonNull TextView tvSeleteCalendar, @NonNull TextView tvSeleteMenstrual,
      @NonNull TextView weekText) {
    this.rootView = rootView;
    this.back = back;
    this.btnBackToday = btnBackToday;
    this.dateOperatorLl = dateOperatorLl;
    this.dateText = dateText;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.layoutDeviceTip = layoutDeviceTip;
    this.monthDateView = monthDateView;
    this.physiologicalSwitch = physiologicalSwitch;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.setting = setting;
    this.timedTestRateDescription = timedTestRateDescription;
    this.title = title;
    this.tvSeleteCalendar = tvSeleteCalendar;
    this.tvSeleteMenstrual = tvSeleteMenstrual;
    this.weekText = weekText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument form when the root will be placed in a known parent.
   */
  @NonNull
  public static ActivityPhysiologicalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhysiologicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent to the inflater but never attaches here. The parent still supplies the root's
    // layout params, while adding the root is left to the attachToParent check below.
    View root = inflater.inflate(R.layout.activity_physiological, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout holding all seventeen ids. Lookups run in field
   * order, so when several ids are missing, only the first in this order is reported.
   */
  @NonNull
  public static ActivityPhysiologicalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below with id
    // still holding the failing id. Only a complete set of views reaches the return inside the
    // block.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_back_today;
      Button btnBackToday = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToday == null) {
        break missingId;
      }

      id = R.id.date_operator_ll;
      LinearLayout dateOperatorLl = ViewBindings.findChildViewById(rootView, id);
      if (dateOperatorLl == null) {
        break missingId;
      }

      // For example, if date_text is absent, then back, btn_back_today and date_operator_ll are
      // found, this lookup returns null, and id stays R.id.date_text. The exception message then
      // ends with the name in package:id/date_text form.
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.layoutDeviceTip;
      RelativeLayout layoutDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceTip == null) {
        break missingId;
      }

      id = R.id.monthDateView;
      MenstruationMonthDateView monthDateView = ViewBindings.findChildViewById(rootView, id);
      if (monthDateView == null) {
        break missingId;
      }

      id = R.id.physiological_switch;
      CheckBox physiologicalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (physiologicalSwitch == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.timed_test_rate_description;
      TextView timedTestRateDescription = ViewBindings.findChildViewById(rootView, id);
      if (timedTestRateDescription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_selete_calendar;
      TextView tvSeleteCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvSeleteCalendar == null) {
        break missingId;
      }

      id = R.id.tv_selete_menstrual;
      TextView tvSeleteMenstrual = ViewBindings.findChildViewById(rootView, id);
      if (tvSeleteMenstrual == null) {
        break missingId;
      }

      id = R.id.week_text;
      TextView weekText = ViewBindings.findChildViewById(rootView, id);
      if (weekText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The arguments follow the
      // constructor's parameter order.
      return new ActivityPhysiologicalBinding((LinearLayout) rootView, back, btnBackToday,
          dateOperatorLl, dateText, ivLeft, ivRight, layoutDeviceTip, monthDateView,
          physiologicalSwitch, rlTitle, rlTop, setting, timedTestRateDescription, title,
          tvSeleteCalendar, tvSeleteMenstrual, weekText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
