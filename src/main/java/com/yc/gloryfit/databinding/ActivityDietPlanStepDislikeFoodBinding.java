/*
 * Binds the five child views of the activity_diet_plan_step_dislike_food layout to final fields.
 * These have the same names and types as in the allergenic-food step binding. Both inflate
 * overloads create the layout and pass its root to bind. bind requires every ID and returns an
 * instance only when all five are found, throwing otherwise with the first absent ID.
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

public final class ActivityDietPlanStepDislikeFoodBinding implements ViewBinding {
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

  private ActivityDietPlanStepDislikeFoodBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityDietPlanStepDislikeFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanStepDislikeFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so parent shapes layout params but must be
    // non-null only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_diet_plan_step_dislike_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanStepDislikeFoodBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the view that was not
    // found, and lookup order decides which name is reported.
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

      // The RecyclerView is found by the ID rvLikeFood here as well; renaming it in this layout
      // also requires changing this lookup.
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

      // Runs only after all five lookups succeed; a root element other than RelativeLayout makes
      // this cast throw ClassCastException.
      return new ActivityDietPlanStepDislikeFoodBinding((RelativeLayout) rootView, back, btNextStep,
          rlTitle, rvLikeFood, view);
    }
    // Converts the failing numeric ID into its resource name so the NullPointerException message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
