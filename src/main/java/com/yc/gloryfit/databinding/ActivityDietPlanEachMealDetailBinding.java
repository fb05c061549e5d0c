/*
 * Gives typed access to the views of the activity_diet_plan_each_meal_detail layout, so callers
 * use fields instead of repeated ID searches. Both inflate overloads create the layout and pass
 * its root to bind. bind looks up each required child ID in a fixed order and builds an instance
 * only when all eighteen are found. The constructor is private, so bind is the only way to get an
 * instance, and each field is final and set once. If a listed ID is absent, bind throws instead of
 * returning a partly filled binding; a root that is not a RelativeLayout also makes it throw.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityDietPlanEachMealDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout layoutRecipesDetail;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvCalories1;

  @NonNull
  public final TextView tvCalories2;

  @NonNull
  public final TextView tvCalories3;

  @NonNull
  public final TextView tvCaloriesUnit1;

  @NonNull
  public final TextView tvCaloriesUnit2;

  @NonNull
  public final TextView tvCaloriesUnit3;

  @NonNull
  public final TextView tvFood1;

  @NonNull
  public final TextView tvFood2;

  @NonNull
  public final TextView tvFood3;

  @NonNull
  public final TextView tvIllustrate;

  @NonNull
  public final TextView tvIngredients1;

  @NonNull
  public final TextView tvIngredients2;

  @NonNull
  public final TextView tvIngredients3;

  @NonNull
  public final TextView tvTitleName;

  /**
   * A child found by R.id.view, not the root; despite the plain name, getRoot is the way to reach
   * the layout's top view.
   */
  @NonNull
  public final View view;

  private ActivityDietPlanEachMealDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull LinearLayout layoutRecipesDetail,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvCalories1, @NonNull TextView tvCalories2,
      @NonNull TextView tvCalories3, @NonNull TextView tvCaloriesUnit1,
      @NonNull TextView tvCaloriesUnit2, @NonNull TextView tvCaloriesUnit3,
      @NonNull TextView tvFood1, @NonNull TextView tvFood2, @NonNull TextView tvFood3,
      @NonNull TextView tvIllustrate, @NonNull TextView tvIngredients1,
      @NonNull TextView tvIngredients2, @NonNull TextView tvIngredients3,
      @NonNull TextView tvTitleName, @NonNull View view) {
    this.rootView = rootView;
    this.back = back;
    this.layoutRecipesDetail = layoutRecipesDetail;
    this.rlTitle = rlTitle;
    this.tvCalories1 = tvCalories1;
    this.tvCalories2 = tvCalories2;
    this.tvCalories3 = tvCalories3;
    this.tvCaloriesUnit1 = tvCaloriesUnit1;
    this.tvCaloriesUnit2 = tvCaloriesUnit2;
    this.tvCaloriesUnit3 = tvCaloriesUnit3;
    this.tvFood1 = tvFood1;
    this.tvFood2 = tvFood2;
    this.tvFood3 = tvFood3;
    this.tvIllustrate = tvIllustrate;
    this.tvIngredients1 = tvIngredients1;
    this.tvIngredients2 = tvIngredients2;
    this.tvIngredients3 = tvIngredients3;
    this.tvTitleName = tvTitleName;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietPlanEachMealDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without parent-derived
    // layout params; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanEachMealDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when attachToParent is true. The parent
    // still supplies layout params here, and the addView below does the attaching, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_diet_plan_each_meal_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent is dereferenced directly, so a caller
      // asking to attach must pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanEachMealDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    // Every failed lookup jumps past the constructor call to the shared error code. Because
    // lookups run in declaration order, the first absent ID wins: with both back and view missing,
    // the message names back.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.layoutRecipesDetail;
      LinearLayout layoutRecipesDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesDetail == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvCalories1;
      TextView tvCalories1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories1 == null) {
        break missingId;
      }

      id = R.id.tvCalories2;
      TextView tvCalories2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories2 == null) {
        break missingId;
      }

      id = R.id.tvCalories3;
      TextView tvCalories3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories3 == null) {
        break missingId;
      }

      id = R.id.tvCaloriesUnit1;
      TextView tvCaloriesUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesUnit1 == null) {
        break missingId;
      }

      id = R.id.tvCaloriesUnit2;
      TextView tvCaloriesUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesUnit2 == null) {
        break missingId;
      }

      id = R.id.tvCaloriesUnit3;
      TextView tvCaloriesUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesUnit3 == null) {
        break missingId;
      }

      id = R.id.tvFood1;
      TextView tvFood1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFood1 == null) {
        break missingId;
      }

      id = R.id.tvFood2;
      TextView tvFood2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFood2 == null) {
        break missingId;
      }

      id = R.id.tvFood3;
      TextView tvFood3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFood3 == null) {
        break missingId;
      }

      id = R.id.tvIllustrate;
      TextView tvIllustrate = ViewBindings.findChildViewById(rootView, id);
      if (tvIllustrate == null) {
        break missingId;
      }

      id = R.id.tvIngredients1;
      TextView tvIngredients1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIngredients1 == null) {
        break missingId;
      }

      id = R.id.tvIngredients2;
      TextView tvIngredients2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIngredients2 == null) {
        break missingId;
      }

      id = R.id.tvIngredients3;
      TextView tvIngredients3 = ViewBindings.findChildViewById(rootView, id);
      if (tvIngredients3 == null) {
        break missingId;
      }

      id = R.id.tvTitleName;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast assumes the layout's root
      // element is a RelativeLayout and fails with ClassCastException otherwise.
      return new ActivityDietPlanEachMealDetailBinding((RelativeLayout) rootView, back,
          layoutRecipesDetail, rlTitle, tvCalories1, tvCalories2, tvCalories3, tvCaloriesUnit1,
          tvCaloriesUnit2, tvCaloriesUnit3, tvFood1, tvFood2, tvFood3, tvIllustrate, tvIngredients1,
          tvIngredients2, tvIngredients3, tvTitleName, view);
    }
    // id still holds the last constant assigned before the break, which is the one that failed.
    // getResourceName turns it into a package:type/entry name ending in id/back for the back view,
    // so the message shows a readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
