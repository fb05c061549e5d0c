/*
 * Holds typed references to the root RelativeLayout and eleven child views of the activity_about
 * layout, following the same inflate-then-bind path as the other layout wrappers. bind resolves
 * the ids in a fixed order and throws a NullPointerException naming the first one it cannot find,
 * so a returned binding always has every field set.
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

/**
 * View binding class for <code>activity_about.xml</code> layout.
 */
@SuppressWarnings("unused")
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and is filled by the constructor with a view that bind has already
   * null-checked.
   */
  @NonNull
  public final RelativeLayout aboutUpdateApp;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivHasNewVersionApk;

  @NonNull
  public final ImageView ivIconLogo;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout rlAssistDevelopers;

  @NonNull
  public final RelativeLayout rlBleStressEntry;

  @NonNull
  public final RelativeLayout rlEvaluation;

  @NonNull
  public final RelativeLayout rlShareLog;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Only bind calls this. Its twelve arguments include seven RelativeLayouts and four ImageViews
   * in a positional order, so a reordering still compiles but wires the wrong views.
   */
  private ActivityAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout aboutUpdateApp, @NonNull TextView appVersion,
      @NonNull ImageView back, @NonNull ImageView ivHasNewVersionApk, @NonNull ImageView ivIconLogo,
      @NonNull ImageView ivRight, @NonNull RelativeLayout rlAssistDevelopers,
      @NonNull RelativeLayout rlBleStressEntry, @NonNull RelativeLayout rlEvaluation,
      @NonNull RelativeLayout rlShareLog, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.aboutUpdateApp = aboutUpdateApp;
    this.appVersion = appVersion;
    this.back = back;
    this.ivHasNewVersionApk = ivHasNewVersionApk;
    this.ivIconLogo = ivIconLogo;
    this.ivRight = ivRight;
    this.rlAssistDevelopers = rlAssistDevelopers;
    this.rlBleStressEntry = rlBleStressEntry;
    this.rlEvaluation = rlEvaluation;
    this.rlShareLog = rlShareLog;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment out of the inflater. The parent only supplies layout
    // parameters, and addView below attaches the view exactly once when asked.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Carries the current id out of the labeled block so the error path knows which lookup failed.
    int id;
    missingId: {
      // Lookups run in this fixed order; when several views are missing, only the first one here
      // is reported.
      id = R.id.about_update_app;
      RelativeLayout aboutUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (aboutUpdateApp == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_has_new_version_apk;
      ImageView ivHasNewVersionApk = ViewBindings.findChildViewById(rootView, id);
      if (ivHasNewVersionApk == null) {
        break missingId;
      }

      id = R.id.iv_icon_logo;
      ImageView ivIconLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLogo == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.rl_assist_developers;
      RelativeLayout rlAssistDevelopers = ViewBindings.findChildViewById(rootView, id);
      if (rlAssistDevelopers == null) {
        break missingId;
      }

      id = R.id.rl_ble_stress_entry;
      RelativeLayout rlBleStressEntry = ViewBindings.findChildViewById(rootView, id);
      if (rlBleStressEntry == null) {
        break missingId;
      }

      // The id keeps its capital E while the field is camel case; the lookup goes by
      // R.id.rl_Evaluation, so the layout must use that exact id.
      id = R.id.rl_Evaluation;
      RelativeLayout rlEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (rlEvaluation == null) {
        break missingId;
      }

      id = R.id.rl_share_log;
      RelativeLayout rlShareLog = ViewBindings.findChildViewById(rootView, id);
      if (rlShareLog == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast of rootView here throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityAboutBinding((RelativeLayout) rootView, aboutUpdateApp, appVersion, back,
          ivHasNewVersionApk, ivIconLogo, ivRight, rlAssistDevelopers, rlBleStressEntry,
          rlEvaluation, rlShareLog, rlTitle);
    }
    // For example, if iv_right is absent, id still holds R.id.iv_right and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
