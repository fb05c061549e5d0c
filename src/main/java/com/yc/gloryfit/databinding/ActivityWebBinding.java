/*
 * Binds the activity_web layout, whose only bound view is its LinearLayout root, exposed both
 * through getRoot() and as container. With no child ids to resolve, bind skips lookups: it only
 * checks the root for null and casts it.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yc.gloryfit.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller places getRoot() on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // This check is needed because no lookup touches rootView before the casts, and casting null
    // succeeds. Without it, the binding would be built holding null for both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and rootView are the same object; the cast throws ClassCastException if the root
    // is not a LinearLayout.
    LinearLayout container = (LinearLayout) rootView;

    return new ActivityWebBinding((LinearLayout) rootView, container);
  }
}
