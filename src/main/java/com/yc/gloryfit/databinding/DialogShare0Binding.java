/*
 * Wraps the dialog_share0 layout, whose root is a LinearLayout, in a binding that exposes only
 * that root. No child views are looked up, so bind cannot fail for a missing id.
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

public final class DialogShare0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogShare0Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShare0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShare0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that the layout root, not the parent, is returned for bind. A
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_share0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShare0Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogShare0Binding((LinearLayout) rootView);
  }
}
