/*
 * Maps the activity_health_report layout, rooted in a LinearLayout, to eleven typed child fields:
 * three image views, two buttons, five text views and one RelativeLayout. inflate creates the view
 * tree detached, optionally adds it to a parent, and passes the root to bind. bind looks up the
 * eleven ids in a fixed order and calls the private constructor only after every lookup has
 * succeeded, so all fields of a built instance are non-null. At the first missing id it throws
 * instead and names that id.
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

public final class ActivityHealthReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btHealthAdvice;

  @NonNull
  public final Button btHealthDataAnalysis;

  @NonNull
  public final ImageView iconHealthAdvice;

  @NonNull
  public final ImageView iconHealthDataAnalysis;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvAnalyzeYourBasicData;

  @NonNull
  public final TextView tvHealthAdvice;

  @NonNull
  public final TextView tvHealthDataAnalysis;

  @NonNull
  public final TextView tvProvideSoundHealthAdvice;

  @NonNull
  public final TextView tvRecord;

  /**
   * Only bind calls this, after each argument was checked for null. It stores the references
   * without touching the views.
   */
  private ActivityHealthReportBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button btHealthAdvice, @NonNull Button btHealthDataAnalysis,
      @NonNull ImageView iconHealthAdvice, @NonNull ImageView iconHealthDataAnalysis,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvAnalyzeYourBasicData,
      @NonNull TextView tvHealthAdvice, @NonNull TextView tvHealthDataAnalysis,
      @NonNull TextView tvProvideSoundHealthAdvice, @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.back = back;
    this.btHealthAdvice = btHealthAdvice;
    this.btHealthDataAnalysis = btHealthDataAnalysis;
    this.iconHealthAdvice = iconHealthAdvice;
    this.iconHealthDataAnalysis = iconHealthDataAnalysis;
    this.rlTitle = rlTitle;
    this.tvAnalyzeYourBasicData = tvAnalyzeYourBasicData;
    this.tvHealthAdvice = tvHealthAdvice;
    this.tvHealthDataAnalysis = tvHealthDataAnalysis;
    this.tvProvideSoundHealthAdvice = tvProvideSoundHealthAdvice;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the returned root is free for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself rather than
    // the parent, which bind needs because it casts that root; the parent still supplies layout
    // parameters. With attachToParent true, parent must not be null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_health_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the listed order and stop at the first failure. If both tv_health_advice and
    // tv_record are absent, only R.id.tv_health_advice is reported: it is checked earlier, and the
    // break leaves id at that value.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bt_health_advice;
      Button btHealthAdvice = ViewBindings.findChildViewById(rootView, id);
      if (btHealthAdvice == null) {
        break missingId;
      }

      id = R.id.bt_health_data_analysis;
      Button btHealthDataAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (btHealthDataAnalysis == null) {
        break missingId;
      }

      id = R.id.icon_health_advice;
      ImageView iconHealthAdvice = ViewBindings.findChildViewById(rootView, id);
      if (iconHealthAdvice == null) {
        break missingId;
      }

      id = R.id.icon_health_data_analysis;
      ImageView iconHealthDataAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (iconHealthDataAnalysis == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_analyze_your_basic_data;
      TextView tvAnalyzeYourBasicData = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyzeYourBasicData == null) {
        break missingId;
      }

      id = R.id.tv_health_advice;
      TextView tvHealthAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthAdvice == null) {
        break missingId;
      }

      id = R.id.tv_health_data_analysis;
      TextView tvHealthDataAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthDataAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_provide_sound_health_advice;
      TextView tvProvideSoundHealthAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvProvideSoundHealthAdvice == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is of
      // another type.
      return new ActivityHealthReportBinding((LinearLayout) rootView, back, btHealthAdvice,
          btHealthDataAnalysis, iconHealthAdvice, iconHealthDataAnalysis, rlTitle,
          tvAnalyzeYourBasicData, tvHealthAdvice, tvHealthDataAnalysis, tvProvideSoundHealthAdvice,
          tvRecord);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
