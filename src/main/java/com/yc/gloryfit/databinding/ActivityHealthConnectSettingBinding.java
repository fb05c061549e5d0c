/*
 * Wraps the health connect setting layout, a LinearLayout holding an ImageView and two Buttons.
 * Either inflate overload builds the tree and delegates to bind. bind requires back, bt_cancel and
 * bt_confirm to exist and throws a NullPointerException naming the first that does not.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityHealthConnectSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  /**
   * Only bind calls this constructor, after each argument has been checked for null.
   */
  private ActivityHealthConnectSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull Button btCancel, @NonNull Button btConfirm) {
    this.rootView = rootView;
    this.back = back;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthConnectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, leaving the caller to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthConnectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_health_connect_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthConnectSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      // bt_confirm is checked last, so its absence is reported only when back and bt_cancel were
      // both found.
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      // The cast holds only if the tree passed to bind has a LinearLayout at its top.
      return new ActivityHealthConnectSettingBinding((LinearLayout) rootView, back, btCancel,
          btConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
