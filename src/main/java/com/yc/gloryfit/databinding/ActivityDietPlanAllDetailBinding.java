/*
 * Gives typed access to the diet plan detail layout, which is inflated from
 * R.layout.activity_diet_plan_all_detail. Besides plain views, it holds three nested bindings, one
 * for each included breakfast, lunch and dinner layout. bind finds the root of each include as a
 * plain View and hands it to that layout's own bind method. bind checks every required id in a
 * fixed order and throws with the name of the first one it cannot find. The root must be a
 * RelativeLayout, because the constructor call casts it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityDietPlanAllDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView calendarAhead;

  @NonNull
  public final ImageView calendarBack;

  /**
   * A nested binding for an included layout, not a view. Its views are reached through it, for
   * example includeBreakfast.getRoot().
   */
  @NonNull
  public final ItemDietPlanBreakfastBinding includeBreakfast;

  @NonNull
  public final ItemDietPlanDinnerBinding includeDinner;

  @NonNull
  public final ItemDietPlanLunchBinding includeLunch;

  @NonNull
  public final ImageView ivGenerateRecipes;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ConstraintLayout layoutGenerateRecipes;

  @NonNull
  public final LinearLayout layoutRecipesDetail;

  @NonNull
  public final RelativeLayout rlCalendar;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final View view;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has returned
   * non-null.
   */
  private ActivityDietPlanAllDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull ImageView calendarAhead, @NonNull ImageView calendarBack,
      @NonNull ItemDietPlanBreakfastBinding includeBreakfast,
      @NonNull ItemDietPlanDinnerBinding includeDinner,
      @NonNull ItemDietPlanLunchBinding includeLunch, @NonNull ImageView ivGenerateRecipes,
      @NonNull ImageView ivMore, @NonNull ConstraintLayout layoutGenerateRecipes,
      @NonNull LinearLayout layoutRecipesDetail, @NonNull RelativeLayout rlCalendar,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvCalendar, @NonNull View view) {
    this.rootView = rootView;
    this.back = back;
    this.calendarAhead = calendarAhead;
    this.calendarBack = calendarBack;
    this.includeBreakfast = includeBreakfast;
    this.includeDinner = includeDinner;
    this.includeLunch = includeLunch;
    this.ivGenerateRecipes = ivGenerateRecipes;
    this.ivMore = ivMore;
    this.layoutGenerateRecipes = layoutGenerateRecipes;
    this.layoutRecipesDetail = layoutRecipesDetail;
    this.rlCalendar = rlCalendar;
    this.rlTitle = rlTitle;
    this.tvCalendar = tvCalendar;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietPlanAllDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanAllDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false sizes the root's layout params for the parent without attaching
    // it. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_diet_plan_all_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanAllDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every search. When a search fails and breaks out of this block, the
    // code below can still report which view was missing.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.calendar_ahead;
      ImageView calendarAhead = ViewBindings.findChildViewById(rootView, id);
      if (calendarAhead == null) {
        break missingId;
      }

      id = R.id.calendar_back;
      ImageView calendarBack = ViewBindings.findChildViewById(rootView, id);
      if (calendarBack == null) {
        break missingId;
      }

      // The include's root is found as a plain View, because the field stores a binding built from
      // it rather than the view itself.
      id = R.id.includeBreakfast;
      View includeBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (includeBreakfast == null) {
        break missingId;
      }
      // Runs only once the include's root is known to be non-null. The includes are bound in the
      // order breakfast, dinner, lunch.
      ItemDietPlanBreakfastBinding binding_includeBreakfast = ItemDietPlanBreakfastBinding.bind(includeBreakfast);

      id = R.id.includeDinner;
      View includeDinner = ViewBindings.findChildViewById(rootView, id);
      if (includeDinner == null) {
        break missingId;
      }
      ItemDietPlanDinnerBinding binding_includeDinner = ItemDietPlanDinnerBinding.bind(includeDinner);

      id = R.id.includeLunch;
      View includeLunch = ViewBindings.findChildViewById(rootView, id);
      if (includeLunch == null) {
        break missingId;
      }
      ItemDietPlanLunchBinding binding_includeLunch = ItemDietPlanLunchBinding.bind(includeLunch);

      id = R.id.ivGenerateRecipes;
      ImageView ivGenerateRecipes = ViewBindings.findChildViewById(rootView, id);
      if (ivGenerateRecipes == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layoutGenerateRecipes;
      ConstraintLayout layoutGenerateRecipes = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenerateRecipes == null) {
        break missingId;
      }

      id = R.id.layoutRecipesDetail;
      LinearLayout layoutRecipesDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesDetail == null) {
        break missingId;
      }

      id = R.id.rl_calendar;
      RelativeLayout rlCalendar = ViewBindings.findChildViewById(rootView, id);
      if (rlCalendar == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Unlike the other details bindings, this layout has no field standing for the root. The
      // only cast of the root is here, so a root of the wrong type throws ClassCastException only
      // after all lookups have passed.
      return new ActivityDietPlanAllDetailBinding((RelativeLayout) rootView, back, calendarAhead,
          calendarBack, binding_includeBreakfast, binding_includeDinner, binding_includeLunch,
          ivGenerateRecipes, ivMore, layoutGenerateRecipes, layoutRecipesDetail, rlCalendar,
          rlTitle, tvCalendar, view);
    }
    // Uses the id stored last. For example, if includeDinner is absent, breakfast has already been
    // bound, id holds R.id.includeDinner, and the message ends in id/includeDinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
