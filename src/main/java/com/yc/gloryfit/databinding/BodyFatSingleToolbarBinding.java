/*
 * Wraps the body_fat_single_toolbar layout, whose root is a RelativeLayout, in a binding that
 * exposes only that root. Bind looks up no child views, so it cannot fail because of a missing id.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yc.gloryfit.R;

public final class BodyFatSingleToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only bind creates instances, after checking that the root is non-null.
   */
  private BodyFatSingleToolbarBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BodyFatSingleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BodyFatSingleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachment happens only through the addView below when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.body_fat_single_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BodyFatSingleToolbarBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast, because casting null succeeds, and the
    // binding would hold null despite the @NonNull contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BodyFatSingleToolbarBinding((RelativeLayout) rootView);
  }
}
