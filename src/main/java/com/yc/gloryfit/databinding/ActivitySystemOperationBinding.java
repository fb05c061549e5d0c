/*
 * Connects the activity_system_operation layout to nine typed views under a RelativeLayout root: a
 * back ImageView, a title RelativeLayout, the RelativeLayouts rlPowerOff, rlReset and rlRestart,
 * and three settings_right ImageViews. inflate turns the layout into views and hands the root to
 * bind. bind checks the children one by one and builds the instance only when every one is
 * present; otherwise it throws with the first missing ID.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivitySystemOperationBinding implements ViewBinding {
  /**
   * Holds the root passed to bind. It is private so the only way out is getRoot, which keeps the
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The three row layouts and the three ImageViews below are looked up separately by their own
   * IDs. bind does not link any layout to any ImageView.
   */
  @NonNull
  public final RelativeLayout rlPowerOff;

  @NonNull
  public final RelativeLayout rlReset;

  @NonNull
  public final RelativeLayout rlRestart;

  @NonNull
  public final ImageView settingsRightPowerOff;

  @NonNull
  public final ImageView settingsRightReset;

  @NonNull
  public final ImageView settingsRightRestart;

  @NonNull
  public final RelativeLayout title;

  /**
   * Takes the root first, then the children in the same order in which bind finds them.
   */
  private ActivitySystemOperationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout rlPowerOff, @NonNull RelativeLayout rlReset,
      @NonNull RelativeLayout rlRestart, @NonNull ImageView settingsRightPowerOff,
      @NonNull ImageView settingsRightReset, @NonNull ImageView settingsRightRestart,
      @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.back = back;
    this.rlPowerOff = rlPowerOff;
    this.rlReset = rlReset;
    this.rlRestart = rlRestart;
    this.settingsRightPowerOff = settingsRightPowerOff;
    this.settingsRightReset = settingsRightReset;
    this.settingsRightRestart = settingsRightRestart;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, giving a free-standing tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. Attaching happens afterwards through addView, so
    // bind receives the layout's top view rather than the parent.
    View root = inflater.inflate(R.layout.activity_system_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemOperationBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which ID is reported. With rlReset and title both missing, the
    // exception names rlReset, because it is checked before title.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rlPowerOff;
      RelativeLayout rlPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (rlPowerOff == null) {
        break missingId;
      }

      id = R.id.rlReset;
      RelativeLayout rlReset = ViewBindings.findChildViewById(rootView, id);
      if (rlReset == null) {
        break missingId;
      }

      id = R.id.rlRestart;
      RelativeLayout rlRestart = ViewBindings.findChildViewById(rootView, id);
      if (rlRestart == null) {
        break missingId;
      }

      id = R.id.settings_right_power_off;
      ImageView settingsRightPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (settingsRightPowerOff == null) {
        break missingId;
      }

      id = R.id.settings_right_reset;
      ImageView settingsRightReset = ViewBindings.findChildViewById(rootView, id);
      if (settingsRightReset == null) {
        break missingId;
      }

      id = R.id.settings_right_restart;
      ImageView settingsRightRestart = ViewBindings.findChildViewById(rootView, id);
      if (settingsRightRestart == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all eight lookups returned a view. The cast requires the layout's top
      // view to be a RelativeLayout.
      return new ActivitySystemOperationBinding((RelativeLayout) rootView, back, rlPowerOff, rlReset,
          rlRestart, settingsRightPowerOff, settingsRightReset, settingsRightRestart, title);
    }
    // id has always been assigned from an R.id constant before any break, so getResourceName
    // receives a real resource ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
