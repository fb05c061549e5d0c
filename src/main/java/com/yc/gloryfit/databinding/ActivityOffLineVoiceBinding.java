/*
 * Maps R.layout.activity_off_line_voice onto a binding that holds the root LinearLayout, a back
 * ImageView and the rl_title RelativeLayout. inflate expands the layout, bind looks up both views,
 * and the private constructor stores them. If either view is absent, bind throws a
 * NullPointerException naming the missing id.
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

public final class ActivityOffLineVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout rlTitle;

  private ActivityOffLineVoiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.back = back;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOffLineVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOffLineVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the new root as the return value. Passing attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_off_line_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOffLineVoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back is searched first, so if both ids are missing the error names back and rl_title is
      // never searched.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the root is not a LinearLayout, even
      // though both lookups succeeded.
      return new ActivityOffLineVoiceBinding((LinearLayout) rootView, back, rlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
