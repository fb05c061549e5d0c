/*
 * Binds the activity_sms_remind_setting layout to four typed child views under a LinearLayout
 * root. inflate builds the tree and passes the root to bind. bind looks up back,
 * sms_remind_status, sms_remind_switch and title in that order and throws on the first id not
 * found. Otherwise it builds the instance through the private constructor, which only stores the
 * references.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySmsRemindSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView smsRemindStatus;

  @NonNull
  public final CheckBox smsRemindSwitch;

  @NonNull
  public final RelativeLayout title;

  /**
   * Private, so every instance is built by bind after all four children were found non-null.
   */
  private ActivitySmsRemindSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView smsRemindStatus, @NonNull CheckBox smsRemindSwitch,
      @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.back = back;
    this.smsRemindStatus = smsRemindStatus;
    this.smsRemindSwitch = smsRemindSwitch;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsRemindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; attaching is done only by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_sms_remind_setting, parent, false);
    // When attachToParent is true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsRemindSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.sms_remind_status;
      TextView smsRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (smsRemindStatus == null) {
        break missingId;
      }

      // Typed as CheckBox, so a view of another class under sms_remind_switch throws
      // ClassCastException at this assignment.
      id = R.id.sms_remind_switch;
      CheckBox smsRemindSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsRemindSwitch == null) {
        break missingId;
      }

      // Typed as RelativeLayout in this layout; if it is absent while the three earlier ids are
      // present, the message names title.
      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires a LinearLayout root.
      return new ActivitySmsRemindSettingBinding((LinearLayout) rootView, back, smsRemindStatus,
          smsRemindSwitch, title);
    }
    // Converts the failing id to its package:type/entry name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
