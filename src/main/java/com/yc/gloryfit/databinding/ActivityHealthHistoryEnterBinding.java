/*
 * Exposes the activity_health_history_enter layout, a LinearLayout root with four required
 * children, through final fields. The constructor is private, so instances come only from inflate
 * or bind. bind checks the four ids in turn and throws before constructing if any one is absent.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityHealthHistoryEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout rlHealthAdvice;

  @NonNull
  public final RelativeLayout rlHealthDataAnalysis;

  @NonNull
  public final RelativeLayout rlTitle;

  private ActivityHealthHistoryEnterBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout rlHealthAdvice, @NonNull RelativeLayout rlHealthDataAnalysis,
      @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.back = back;
    this.rlHealthAdvice = rlHealthAdvice;
    this.rlHealthDataAnalysis = rlHealthDataAnalysis;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthHistoryEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthHistoryEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only shapes the root's layout parameters here. Adding the root is done
    // next, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_health_history_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthHistoryEnterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break exits with id set to the id just looked up. A layout without
    // rl_health_data_analysis, for example, reports that name even though back and
    // rl_health_advice were found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rl_health_advice;
      RelativeLayout rlHealthAdvice = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthAdvice == null) {
        break missingId;
      }

      id = R.id.rl_health_data_analysis;
      RelativeLayout rlHealthDataAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthDataAnalysis == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has another type throws
      // ClassCastException.
      return new ActivityHealthHistoryEnterBinding((LinearLayout) rootView, back, rlHealthAdvice,
          rlHealthDataAnalysis, rlTitle);
    }
    // Resolves the failing id to its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
