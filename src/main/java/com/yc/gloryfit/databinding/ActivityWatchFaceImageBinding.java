/*
 * Wraps the activity_watch_face_image layout so callers get its LinearLayout root and three
 * required children as typed fields: the back ImageView, the FrameLayout container and the title
 * RelativeLayout. Both inflate overloads end in bind. bind looks up each child by id in a fixed
 * order, then either builds the holder or throws a NullPointerException that names the first id it
 * could not find. Callers keep the returned object and reach views through its fields instead of
 * repeating lookups.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityWatchFaceImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RelativeLayout rlTitle;

  private ActivityWatchFaceImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout flContainer, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.back = back;
    this.flContainer = flContainer;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchFaceImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment leaves the root detached, so the caller adds getRoot() to
    // the screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchFaceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent supply layout params while attaching
    // stays under the flag below. attachToParent may be true only with a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_watch_face_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchFaceImageBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing child.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all three lookups have passed.
      return new ActivityWatchFaceImageBinding((LinearLayout) rootView, back, flContainer,
          rlTitle);
    }
    // id still holds the value set just before the lookup that came back null. For example, a
    // layout lacking fl_container gives a message ending in id/fl_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
