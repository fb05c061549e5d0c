/*
 * Binds the activity_wrist_detection_switch layout: a LinearLayout root with two ImageViews, back
 * and back2, and a CheckBox named for the wrist detection switch state. Both inflate overloads end
 * in bind. bind resolves the three ids in order and builds the holder, or throws a
 * NullPointerException naming the first id not found.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityWristDetectionSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView back2;

  @NonNull
  public final CheckBox wristDetectionSwitchStatus;

  private ActivityWristDetectionSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ImageView back2,
      @NonNull CheckBox wristDetectionSwitchStatus) {
    this.rootView = rootView;
    this.back = back;
    this.back2 = back2;
    this.wristDetectionSwitchStatus = wristDetectionSwitchStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWristDetectionSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller places getRoot() on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWristDetectionSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only. A true attachToParent needs a non-null
    // parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_wrist_detection_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWristDetectionSwitchBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing child.
    int id;
    missingId: {
      // Order matters only for the message: if both back and back2 are missing, the exception
      // names back.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back2;
      ImageView back2 = ViewBindings.findChildViewById(rootView, id);
      if (back2 == null) {
        break missingId;
      }

      id = R.id.wrist_detection_switch_status;
      // The result is assigned as a CheckBox, so a view of another class under this id throws
      // ClassCastException rather than taking the null break.
      CheckBox wristDetectionSwitchStatus = ViewBindings.findChildViewById(rootView, id);
      if (wristDetectionSwitchStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout, and only after all
      // three lookups succeed.
      return new ActivityWristDetectionSwitchBinding((LinearLayout) rootView, back, back2,
          wristDetectionSwitchStatus);
    }
    // For example, a layout lacking back2 gives a message ending in id/back2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
