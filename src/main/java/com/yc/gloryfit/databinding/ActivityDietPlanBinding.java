/*
 * Gives typed access to the three views of the diet plan start layout, which is inflated from
 * R.layout.activity_diet_plan. inflate builds the tree, adds it to the parent only when asked, and
 * passes the root to bind. bind looks up each child by id and throws with the first missing one,
 * so an instance always holds all three views.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityDietPlanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btStartFormulating;

  @NonNull
  public final RelativeLayout rlTitle;

  private ActivityDietPlanBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull Button btStartFormulating, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.back = back;
    this.btStartFormulating = btStartFormulating;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. It must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_diet_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order back, btStartFormulating, rl_title. id keeps the last one tried, so
    // a failure reports the first view missing in that order.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btStartFormulating;
      Button btStartFormulating = ViewBindings.findChildViewById(rootView, id);
      if (btStartFormulating == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found. A root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new ActivityDietPlanBinding((RelativeLayout) rootView, back, btStartFormulating,
          rlTitle);
    }
    // Turns the stored id into its resource name. If back is absent, the message ends in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
