/*
 * Holds typed references to the views of the activity_app_remind layout so callers use fields
 * instead of repeated lookups. Both inflate overloads end in bind, which finds ten required
 * children under a LinearLayout root. It either returns a binding with every field filled or
 * throws a NullPointerException naming the first id it could not find. The constructor is private,
 * so bind is the only way an instance gets built, and its fields never change afterwards.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityAppRemindBinding implements ViewBinding {
  /**
   * The same object passed to bind, narrowed to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView iconMoreApp;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RelativeLayout manuallyOpenNotificationPermissions;

  @NonNull
  public final RelativeLayout otherAppPushMessage;

  @NonNull
  public final RelativeLayout rlToAccessibility;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toAccessibility;

  @NonNull
  public final TextView toAccessibilitySummary;

  /**
   * Reached only from bind, after every lookup has succeeded, so no argument here is ever null.
   */
  private ActivityAppRemindBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView iconMoreApp, @NonNull RecyclerView mRecyclerView,
      @NonNull RelativeLayout manuallyOpenNotificationPermissions,
      @NonNull RelativeLayout otherAppPushMessage, @NonNull RelativeLayout rlToAccessibility,
      @NonNull TextView summary, @NonNull TextView title, @NonNull TextView toAccessibility,
      @NonNull TextView toAccessibilitySummary) {
    this.rootView = rootView;
    this.back = back;
    this.iconMoreApp = iconMoreApp;
    this.mRecyclerView = mRecyclerView;
    this.manuallyOpenNotificationPermissions = manuallyOpenNotificationPermissions;
    this.otherAppPushMessage = otherAppPushMessage;
    this.rlToAccessibility = rlToAccessibility;
    this.summary = summary;
    this.title = title;
    this.toAccessibility = toAccessibility;
    this.toAccessibilitySummary = toAccessibilitySummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppRemindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater uses parent only to build LayoutParams and
    // returns the layout's own root. With true it would return parent, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_app_remind, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppRemindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return, so control falls
    // through to the exception with id still set to that lookup's id. For example, if back is
    // found but icon_more_app is not, id equals R.id.icon_more_app at the break. Checks run in the
    // order written, so only the first missing view is reported.
    missingId: {
      id = R.id.back;
      // ViewBindings.findChildViewById searches the children of rootView rather than rootView
      // itself, so a match must sit below the root.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.icon_more_app;
      ImageView iconMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (iconMoreApp == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.manually_open_notification_permissions;
      RelativeLayout manuallyOpenNotificationPermissions = ViewBindings.findChildViewById(rootView, id);
      if (manuallyOpenNotificationPermissions == null) {
        break missingId;
      }

      id = R.id.other_app_push_message;
      RelativeLayout otherAppPushMessage = ViewBindings.findChildViewById(rootView, id);
      if (otherAppPushMessage == null) {
        break missingId;
      }

      id = R.id.rl_to_accessibility;
      RelativeLayout rlToAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (rlToAccessibility == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_accessibility;
      TextView toAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (toAccessibility == null) {
        break missingId;
      }

      id = R.id.to_accessibility_summary;
      TextView toAccessibilitySummary = ViewBindings.findChildViewById(rootView, id);
      if (toAccessibilitySummary == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all ten lookups have passed.
      return new ActivityAppRemindBinding((LinearLayout) rootView, back, iconMoreApp, mRecyclerView,
          manuallyOpenNotificationPermissions, otherAppPushMessage, rlToAccessibility, summary,
          title, toAccessibility, toAccessibilitySummary);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
