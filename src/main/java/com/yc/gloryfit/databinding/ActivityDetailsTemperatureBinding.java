/*
 * Gives typed access to the views of the temperature details layout, which is inflated from
 * R.layout.activity_details_temperature. inflate builds the tree and passes its root to bind, and
 * bind finds each required child by id. bind throws with the first missing id as soon as a child
 * is absent, so a built instance holds every field non-null. The root must be a RelativeLayout,
 * because it is cast in two places.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityDetailsTemperatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView calendarAhead;

  @NonNull
  public final ImageView calendarBack;

  @NonNull
  public final RelativeLayout rlAll;

  @NonNull
  public final RelativeLayout rlCalendar;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView showDateDialog;

  @NonNull
  public final Button startTest;

  @NonNull
  public final TextView tvCalendar;

  /**
   * Private, so the only way to get an instance is through bind, which has checked each view for
   * null.
   */
  private ActivityDetailsTemperatureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull ImageView calendarAhead, @NonNull ImageView calendarBack,
      @NonNull RelativeLayout rlAll, @NonNull RelativeLayout rlCalendar,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTop, @NonNull ImageView share,
      @NonNull ImageView showDateDialog, @NonNull Button startTest,
      @NonNull TextView tvCalendar) {
    this.rootView = rootView;
    this.back = back;
    this.calendarAhead = calendarAhead;
    this.calendarBack = calendarBack;
    this.rlAll = rlAll;
    this.rlCalendar = rlCalendar;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.share = share;
    this.showDateDialog = showDateDialog;
    this.startTest = startTest;
    this.tvCalendar = tvCalendar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailsTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params fit it. Adding the root happens below,
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_details_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailsTemperatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search. After a failed search breaks out of this block, it names the
    // view that was missing, and the lookups after it are skipped.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.calendar_ahead;
      ImageView calendarAhead = ViewBindings.findChildViewById(rootView, id);
      if (calendarAhead == null) {
        break missingId;
      }

      id = R.id.calendar_back;
      ImageView calendarBack = ViewBindings.findChildViewById(rootView, id);
      if (calendarBack == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup. A root of any other type throws
      // ClassCastException here.
      RelativeLayout rlAll = (RelativeLayout) rootView;

      id = R.id.rl_calendar;
      RelativeLayout rlCalendar = ViewBindings.findChildViewById(rootView, id);
      if (rlCalendar == null) {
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

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.showDateDialog;
      ImageView showDateDialog = ViewBindings.findChildViewById(rootView, id);
      if (showDateDialog == null) {
        break missingId;
      }

      id = R.id.start_test;
      Button startTest = ViewBindings.findChildViewById(rootView, id);
      if (startTest == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ActivityDetailsTemperatureBinding((RelativeLayout) rootView, back, calendarAhead,
          calendarBack, rlAll, rlCalendar, rlTitle, rlTop, share, showDateDialog, startTest,
          tvCalendar);
    }
    // Builds the message from the resource name of the id stored last. If start_test is absent,
    // the message ends in id/start_test.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
