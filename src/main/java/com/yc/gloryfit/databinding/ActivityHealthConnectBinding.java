/*
 * Binds the health connect layout: a LinearLayout root, an ImageView, a CheckBox and two
 * RelativeLayouts, stored in public final fields. inflate produces the view tree and passes it to
 * bind. bind finds each of the four children by ID and stops at the first one missing. Otherwise
 * it returns a binding whose fields all refer to views inside the returned root.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityHealthConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CheckBox cbHealthConnectSwitch;

  @NonNull
  public final RelativeLayout rlHealthConnectPermission;

  @NonNull
  public final RelativeLayout rlHealthConnectSwitch;

  private ActivityHealthConnectBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull CheckBox cbHealthConnectSwitch, @NonNull RelativeLayout rlHealthConnectPermission,
      @NonNull RelativeLayout rlHealthConnectSwitch) {
    this.rootView = rootView;
    this.back = back;
    this.cbHealthConnectSwitch = cbHealthConnectSwitch;
    this.rlHealthConnectPermission = rlHealthConnectPermission;
    this.rlHealthConnectSwitch = rlHealthConnectSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the layout is built detached and without a parent's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_health_connect, parent, false);
    if (attachToParent) {
      // parent is declared nullable, yet this call needs it non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cbHealthConnectSwitch;
      CheckBox cbHealthConnectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbHealthConnectSwitch == null) {
        break missingId;
      }

      // Resource IDs here use underscores while the fields use camel case, so
      // rlHealthConnectPermission comes from rl_health_connect_permission; renaming one does not
      // rename the other.
      id = R.id.rl_health_connect_permission;
      RelativeLayout rlHealthConnectPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthConnectPermission == null) {
        break missingId;
      }

      id = R.id.rl_health_connect_switch;
      RelativeLayout rlHealthConnectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthConnectSwitch == null) {
        break missingId;
      }

      return new ActivityHealthConnectBinding((LinearLayout) rootView, back, cbHealthConnectSwitch,
          rlHealthConnectPermission, rlHealthConnectSwitch);
    }
    // The ID left in id by the last assignment before the break is the one reported, so a missing
    // rl_health_connect_switch yields a message ending in id/rl_health_connect_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
