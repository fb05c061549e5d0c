/*
 * Binds the views of the activity_diet_plan_setting layout to final public fields, giving the
 * setting screen typed access without repeated ID searches. Both inflate overloads funnel into
 * bind. bind searches the root for twenty-one required child IDs one after another and constructs
 * the binding only after every one resolves. Any absent ID ends the search at once and becomes the
 * NullPointerException message, so callers never see a binding with null fields. The private
 * constructor leaves bind as the single entry point, and a root that is not a RelativeLayout makes
 * it throw.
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

public final class ActivityDietPlanSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView rightAllergenicFood;

  @NonNull
  public final ImageView rightDislikeFood;

  @NonNull
  public final ImageView rightLikeFood;

  @NonNull
  public final ImageView rightTargetWeight;

  @NonNull
  public final RelativeLayout rlAllergenicFood;

  @NonNull
  public final RelativeLayout rlDislikeFood;

  @NonNull
  public final RelativeLayout rlLikeFood;

  @NonNull
  public final RelativeLayout rlTargetWeight;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvAllergenicFood;

  @NonNull
  public final TextView tvAllergenicFoodValue;

  @NonNull
  public final TextView tvDislikeFood;

  @NonNull
  public final TextView tvDislikeFoodValue;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvLikeFood;

  @NonNull
  public final TextView tvLikeFoodValue;

  @NonNull
  public final TextView tvTargetWeight;

  @NonNull
  public final TextView tvTargetWeightValue;

  /**
   * Looked up by R.id.view, a child of the root, not the root itself; getRoot returns the root.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewPopStart;

  /**
   * Parameter order must match the argument list in bind exactly, since many parameters share a
   * type and swapping two would still compile.
   */
  private ActivityDietPlanSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView rightAllergenicFood, @NonNull ImageView rightDislikeFood,
      @NonNull ImageView rightLikeFood, @NonNull ImageView rightTargetWeight,
      @NonNull RelativeLayout rlAllergenicFood, @NonNull RelativeLayout rlDislikeFood,
      @NonNull RelativeLayout rlLikeFood, @NonNull RelativeLayout rlTargetWeight,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvAllergenicFood,
      @NonNull TextView tvAllergenicFoodValue, @NonNull TextView tvDislikeFood,
      @NonNull TextView tvDislikeFoodValue, @NonNull TextView tvDone,
      @NonNull TextView tvLikeFood, @NonNull TextView tvLikeFoodValue,
      @NonNull TextView tvTargetWeight, @NonNull TextView tvTargetWeightValue, @NonNull View view,
      @NonNull View viewPopStart) {
    this.rootView = rootView;
    this.back = back;
    this.rightAllergenicFood = rightAllergenicFood;
    this.rightDislikeFood = rightDislikeFood;
    this.rightLikeFood = rightLikeFood;
    this.rightTargetWeight = rightTargetWeight;
    this.rlAllergenicFood = rlAllergenicFood;
    this.rlDislikeFood = rlDislikeFood;
    this.rlLikeFood = rlLikeFood;
    this.rlTargetWeight = rlTargetWeight;
    this.rlTitle = rlTitle;
    this.tvAllergenicFood = tvAllergenicFood;
    this.tvAllergenicFoodValue = tvAllergenicFoodValue;
    this.tvDislikeFood = tvDislikeFood;
    this.tvDislikeFoodValue = tvDislikeFoodValue;
    this.tvDone = tvDone;
    this.tvLikeFood = tvLikeFood;
    this.tvLikeFoodValue = tvLikeFoodValue;
    this.tvTargetWeight = tvTargetWeight;
    this.tvTargetWeightValue = tvTargetWeightValue;
    this.view = view;
    this.viewPopStart = viewPopStart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietPlanSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape layout params without attaching the
    // view; attachment, if asked for, happens explicitly below.
    View root = inflater.inflate(R.layout.activity_diet_plan_setting, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and calls parent directly, so a null parent here
      // fails before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    // Shared exit for all twenty-one lookups: each null result breaks to the error code after the
    // block. The order of the assignments to id determines which ID is reported when several are
    // absent.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rightAllergenicFood;
      ImageView rightAllergenicFood = ViewBindings.findChildViewById(rootView, id);
      if (rightAllergenicFood == null) {
        break missingId;
      }

      id = R.id.rightDislikeFood;
      ImageView rightDislikeFood = ViewBindings.findChildViewById(rootView, id);
      if (rightDislikeFood == null) {
        break missingId;
      }

      id = R.id.rightLikeFood;
      ImageView rightLikeFood = ViewBindings.findChildViewById(rootView, id);
      if (rightLikeFood == null) {
        break missingId;
      }

      id = R.id.rightTargetWeight;
      ImageView rightTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (rightTargetWeight == null) {
        break missingId;
      }

      id = R.id.rlAllergenicFood;
      RelativeLayout rlAllergenicFood = ViewBindings.findChildViewById(rootView, id);
      if (rlAllergenicFood == null) {
        break missingId;
      }

      id = R.id.rlDislikeFood;
      RelativeLayout rlDislikeFood = ViewBindings.findChildViewById(rootView, id);
      if (rlDislikeFood == null) {
        break missingId;
      }

      id = R.id.rlLikeFood;
      RelativeLayout rlLikeFood = ViewBindings.findChildViewById(rootView, id);
      if (rlLikeFood == null) {
        break missingId;
      }

      id = R.id.rlTargetWeight;
      RelativeLayout rlTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (rlTargetWeight == null) {
        break missingId;
      }

      // The field rlTitle maps to the layout ID rl_title, while the other fields match their IDs
      // exactly, so this lookup must follow the underscore form if the layout ID changes.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvAllergenicFood;
      TextView tvAllergenicFood = ViewBindings.findChildViewById(rootView, id);
      if (tvAllergenicFood == null) {
        break missingId;
      }

      id = R.id.tvAllergenicFoodValue;
      TextView tvAllergenicFoodValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAllergenicFoodValue == null) {
        break missingId;
      }

      id = R.id.tvDislikeFood;
      TextView tvDislikeFood = ViewBindings.findChildViewById(rootView, id);
      if (tvDislikeFood == null) {
        break missingId;
      }

      id = R.id.tvDislikeFoodValue;
      TextView tvDislikeFoodValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDislikeFoodValue == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvLikeFood;
      TextView tvLikeFood = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeFood == null) {
        break missingId;
      }

      id = R.id.tvLikeFoodValue;
      TextView tvLikeFoodValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeFoodValue == null) {
        break missingId;
      }

      id = R.id.tvTargetWeight;
      TextView tvTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetWeight == null) {
        break missingId;
      }

      id = R.id.tvTargetWeightValue;
      TextView tvTargetWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetWeightValue == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Last of the lookups; a layout lacking only viewPopStart still fails, after the twenty
      // earlier lookups have all succeeded.
      id = R.id.viewPopStart;
      View viewPopStart = ViewBindings.findChildViewById(rootView, id);
      if (viewPopStart == null) {
        break missingId;
      }

      // Every local passed here is non-null by this point; the cast assumes the layout's root
      // element is a RelativeLayout.
      return new ActivityDietPlanSettingBinding((RelativeLayout) rootView, back, rightAllergenicFood,
          rightDislikeFood, rightLikeFood, rightTargetWeight, rlAllergenicFood, rlDislikeFood,
          rlLikeFood, rlTargetWeight, rlTitle, tvAllergenicFood, tvAllergenicFoodValue,
          tvDislikeFood, tvDislikeFoodValue, tvDone, tvLikeFood, tvLikeFoodValue, tvTargetWeight,
          tvTargetWeightValue, view, viewPopStart);
    }
    // id holds the constant of the lookup that failed, because each step assigns id before
    // searching. getResourceName turns it into a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
