/*
 * Gives typed access to the root FrameLayout of the actionbar_indeterminate_progress layout; the
 * inflate overloads build the layout and pass its root to bind, which checks it and casts it.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yc.gloryfit.R;

/**
 * View binding class for <code>actionbar_indeterminate_progress.xml</code> layout.
 */
@SuppressWarnings("unused")
public final class ActionbarIndeterminateProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private, so instances only come from bind, after the root has been checked for null.
   */
  private ActionbarIndeterminateProgressBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarIndeterminateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarIndeterminateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout parameters without attaching the view.
    // Attachment then happens by hand, and only when asked; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.actionbar_indeterminate_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarIndeterminateProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ActionbarIndeterminateProgressBinding((FrameLayout) rootView);
  }
}
