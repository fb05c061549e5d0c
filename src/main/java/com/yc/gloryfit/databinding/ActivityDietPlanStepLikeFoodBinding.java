/*
 * Binds the views of the activity_diet_plan_step_like_food layout to typed final fields. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each required
 * child by id and only then calls the private constructor. A caller therefore gets either a
 * binding whose five child fields are all set, or an exception naming a missing id.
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

public final class ActivityDietPlanStepLikeFoodBinding implements ViewBinding {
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

  private ActivityDietPlanStepLikeFoodBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityDietPlanStepLikeFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the root still gets layout params from parent,
   * then adds it by hand when attachToParent is true; that case needs a non-null parent, because
   * addView is called on it directly.
   */
  @NonNull
  public static ActivityDietPlanStepLikeFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diet_plan_step_like_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanStepLikeFoodBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById searches below rootView, and the result is cast to the declared type on
      // assignment, so a view with this id but another class throws ClassCastException instead of
      // yielding null.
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

      // Reached only after every lookup succeeded; the cast requires the layout's top element to
      // be a RelativeLayout.
      return new ActivityDietPlanStepLikeFoodBinding((RelativeLayout) rootView, back, btNextStep,
          rlTitle, rvLikeFood, view);
    }
    // getResourceName turns the integer id into a name like package:id/rvLikeFood, so the message
    // is readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
