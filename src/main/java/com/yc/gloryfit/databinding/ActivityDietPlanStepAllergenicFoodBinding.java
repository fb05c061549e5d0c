/*
 * Binds the five child views of the activity_diet_plan_step_allergenic_food layout to final
 * fields. The inflate overloads create the layout and pass its root to bind, which requires all
 * five IDs. bind returns an instance only when each ID is found, and otherwise throws naming the
 * first absent one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityDietPlanStepAllergenicFoodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btNextStep;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvLikeFood;

  @NonNull
  public final View view;

  private ActivityDietPlanStepAllergenicFoodBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull Button btNextStep, @NonNull RelativeLayout rlTitle,
      @NonNull RecyclerView rvLikeFood, @NonNull View view) {
    this.rootView = rootView;
    this.back = back;
    this.btNextStep = btNextStep;
    this.rlTitle = rlTitle;
    this.rvLikeFood = rvLikeFood;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietPlanStepAllergenicFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanStepAllergenicFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only shapes layout params; the addView below attaches
    // when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_diet_plan_step_allergenic_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanStepAllergenicFoodBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    // Lookups break out on the first null; with both btNextStep and view absent, the message names
    // btNextStep because it is searched first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btNextStep;
      Button btNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btNextStep == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // In this layout too the RecyclerView is looked up by the ID rvLikeFood, so the field and
      // the ID must change together.
      id = R.id.rvLikeFood;
      RecyclerView rvLikeFood = ViewBindings.findChildViewById(rootView, id);
      if (rvLikeFood == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivityDietPlanStepAllergenicFoodBinding((RelativeLayout) rootView, back,
          btNextStep, rlTitle, rvLikeFood, view);
    }
    // id still holds the failing constant; getResourceName gives its readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
