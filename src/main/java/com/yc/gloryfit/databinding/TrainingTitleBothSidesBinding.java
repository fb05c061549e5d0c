/*
 * Binds the views of the training_title_both_sides layout. The inflate methods build the view tree
 * and pass its root to bind, which looks up the back and settings images and the title text by id.
 * bind then wraps them, with the root cast to RelativeLayout, in a holder whose fields never
 * change. Callers reach the views through the public fields and the root through getRoot.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class TrainingTitleBothSidesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final TextView tvTitle;

  private TrainingTitleBothSidesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView settings, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.settings = settings;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingTitleBothSidesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingTitleBothSidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is asked for, and adds the root by
    // hand afterwards, so bind always receives the layout's own root and not the parent. parent
    // must be non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.training_title_both_sides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingTitleBothSidesBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break the error names the first view that was
    // missing. The labelled block lets each failed lookup jump straight to that error.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new TrainingTitleBothSidesBinding((RelativeLayout) rootView, back, settings, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
