/*
 * Gives typed access to the views of the rate details layout, so callers don't look each one up by
 * id. An instance comes from inflate, which builds the tree from R.layout.activity_details_rate
 * and passes its root to bind, or from bind called directly on a root that already exists. bind
 * finds each required child by id and, if any is absent, throws an exception naming the first one
 * it misses. A built instance therefore holds every field non-null. The layout's root must be a
 * RelativeLayout, because both bind and the constructor cast it.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityDetailsRateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView calendarAhead;

  @NonNull
  public final ImageView calendarBack;

  @NonNull
  public final Button dynamicTest;

  @NonNull
  public final RelativeLayout layoutStart;

  @NonNull
  public final LinearLayout layoutTest;

  @NonNull
  public final View line;

  @NonNull
  public final View midLine;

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
  public final Button staticTest;

  @NonNull
  public final Button testing;

  @NonNull
  public final TextView titleRate;

  @NonNull
  public final TextView tvCalendar;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ActivityDetailsRateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView calendarAhead, @NonNull ImageView calendarBack,
      @NonNull Button dynamicTest, @NonNull RelativeLayout layoutStart,
      @NonNull LinearLayout layoutTest, @NonNull View line, @NonNull View midLine,
      @NonNull RelativeLayout rlAll, @NonNull RelativeLayout rlCalendar,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTop, @NonNull ImageView share,
      @NonNull ImageView showDateDialog, @NonNull Button staticTest, @NonNull Button testing,
      @NonNull TextView titleRate, @NonNull TextView tvCalendar) {
    this.rootView = rootView;
    this.back = back;
    this.calendarAhead = calendarAhead;
    this.calendarBack = calendarBack;
    this.dynamicTest = dynamicTest;
    this.layoutStart = layoutStart;
    this.layoutTest = layoutTest;
    this.line = line;
    this.midLine = midLine;
    this.rlAll = rlAll;
    this.rlCalendar = rlCalendar;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.share = share;
    this.showDateDialog = showDateDialog;
    this.staticTest = staticTest;
    this.testing = testing;
    this.titleRate = titleRate;
    this.tvCalendar = tvCalendar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailsRateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build the root's layout params for the
    // parent's type while leaving attachment to the next step. When attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_details_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is complete by this point, so bind finds the same views whether or not the root was
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDetailsRateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching. When a search fails and breaks out of this block,
    // id still holds the missing view's id. Views are checked in the order listed, and only the
    // first missing one is reported.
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

      id = R.id.dynamic_test;
      Button dynamicTest = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTest == null) {
        break missingId;
      }

      id = R.id.layout_start;
      RelativeLayout layoutStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutStart == null) {
        break missingId;
      }

      id = R.id.layout_test;
      LinearLayout layoutTest = ViewBindings.findChildViewById(rootView, id);
      if (layoutTest == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.midLine;
      View midLine = ViewBindings.findChildViewById(rootView, id);
      if (midLine == null) {
        break missingId;
      }

      // The root itself is taken by a cast, not a lookup. If the layout's root is not a
      // RelativeLayout, this throws ClassCastException instead of the missing-view error.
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

      id = R.id.static_test;
      Button staticTest = ViewBindings.findChildViewById(rootView, id);
      if (staticTest == null) {
        break missingId;
      }

      id = R.id.testing;
      Button testing = ViewBindings.findChildViewById(rootView, id);
      if (testing == null) {
        break missingId;
      }

      id = R.id.title_rate;
      TextView titleRate = ViewBindings.findChildViewById(rootView, id);
      if (titleRate == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. rootView and rlAll are passed as the same
      // object.
      return new ActivityDetailsRateBinding((RelativeLayout) rootView, back, calendarAhead,
          calendarBack, dynamicTest, layoutStart, layoutTest, line, midLine, rlAll, rlCalendar,
          rlTitle, rlTop, share, showDateDialog, staticTest, testing, titleRate, tvCalendar);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if only share is absent, every lookup from back through rlTop succeeds, id then holds
    // R.id.share, and the message ends in id/share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
