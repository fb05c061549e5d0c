/*
 * Binds the activity_body_help layout, whose root is a RelativeLayout. It has only two ids:
 * rl_title, wrapped in a BodyFatSingleToolbarBinding, and rl_top, kept as a RelativeLayout. bind
 * checks them in that order and throws a NullPointerException naming the first one missing.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityBodyHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BodyFatSingleToolbarBinding rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  private ActivityBodyHelpBinding(@NonNull RelativeLayout rootView,
      @NonNull BodyFatSingleToolbarBinding rlTitle, @NonNull RelativeLayout rlTop) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBodyHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBodyHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; attaching, if requested, is done
    // by addView.
    View root = inflater.inflate(R.layout.activity_body_help, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBodyHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rl_title;
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates as is, before rl_top is even looked up.
      BodyFatSingleToolbarBinding binding_rlTitle = BodyFatSingleToolbarBinding.bind(rlTitle);

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, or it throws ClassCastException.
      return new ActivityBodyHelpBinding((RelativeLayout) rootView, binding_rlTitle, rlTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
