/*
 * Wraps the face_view layout, whose root is itself a FaceView, in a binding that exposes only that
 * root. There are no child lookups, so bind fails only on a null view or a root of another type.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ute.camera.ui.FaceView;
import com.yc.gloryfit.R;

public final class FaceViewBinding implements ViewBinding {
  @NonNull
  private final FaceView rootView;

  private FaceViewBinding(@NonNull FaceView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FaceView getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout root is returned for bind because attaching is left to the addView call, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.face_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FaceViewBinding((FaceView) rootView);
  }
}
