/*
 * Binds the activity_diet_plan_weight_setting_change layout, which has a title bar, save button,
 * three ScaleViewHorizontalFloat scales and seven text views, to typed final fields. inflate
 * builds the tree from that layout and hands the root to bind. bind resolves all fourteen child
 * ids in a fixed order before the private constructor runs. A binding therefore never holds a null
 * field, because bind either fills every one or throws for the first id it cannot find. getRoot
 * returns the top RelativeLayout for the caller to display or attach.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.ScaleViewHorizontalFloat;

public final class ActivityDietPlanWeightSettingChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btSaveGoal;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * The three scales map to ids scale_hor_weight, scale_hor_weight0 and scale_hor_weight2, and are
   * checked in that order, so with both scale_hor_weight0 and scale_hor_weight2 absent the message
   * names scale_hor_weight0.
   */
  @NonNull
  public final ScaleViewHorizontalFloat scaleHorWeight;

  @NonNull
  public final ScaleViewHorizontalFloat scaleHorWeight0;

  @NonNull
  public final ScaleViewHorizontalFloat scaleHorWeight2;

  @NonNull
  public final TextView tvCurrentWeight;

  @NonNull
  public final TextView tvCurrentWeightUnit;

  @NonNull
  public final TextView tvStandardWeight;

  @NonNull
  public final TextView tvTargetWeight;

  @NonNull
  public final TextView tvTargetWeightUnit;

  @NonNull
  public final TextView tvWeekWeightLoss;

  @NonNull
  public final TextView tvWeekWeightUnit;

  /**
   * Plain View type, so the layout may use any view class under this id.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances exist only after bind has confirmed each of the fourteen references is
   * non-null.
   */
  private ActivityDietPlanWeightSettingChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull Button btSaveGoal, @NonNull RelativeLayout rlTitle,
      @NonNull ScaleViewHorizontalFloat scaleHorWeight,
      @NonNull ScaleViewHorizontalFloat scaleHorWeight0,
      @NonNull ScaleViewHorizontalFloat scaleHorWeight2, @NonNull TextView tvCurrentWeight,
      @NonNull TextView tvCurrentWeightUnit, @NonNull TextView tvStandardWeight,
      @NonNull TextView tvTargetWeight, @NonNull TextView tvTargetWeightUnit,
      @NonNull TextView tvWeekWeightLoss, @NonNull TextView tvWeekWeightUnit, @NonNull View view) {
    this.rootView = rootView;
    this.back = back;
    this.btSaveGoal = btSaveGoal;
    this.rlTitle = rlTitle;
    this.scaleHorWeight = scaleHorWeight;
    this.scaleHorWeight0 = scaleHorWeight0;
    this.scaleHorWeight2 = scaleHorWeight2;
    this.tvCurrentWeight = tvCurrentWeight;
    this.tvCurrentWeightUnit = tvCurrentWeightUnit;
    this.tvStandardWeight = tvStandardWeight;
    this.tvTargetWeight = tvTargetWeight;
    this.tvTargetWeightUnit = tvTargetWeightUnit;
    this.tvWeekWeightLoss = tvWeekWeightLoss;
    this.tvWeekWeightUnit = tvWeekWeightUnit;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietPlanWeightSettingChangeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanWeightSettingChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflater returns this layout's root; the parent, if any,
    // only supplies layout params at this point.
    View root = inflater.inflate(R.layout.activity_diet_plan_weight_setting_change, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanWeightSettingChangeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById searches below rootView, and the assignment casts the result, so a view
      // of the wrong class with this id throws ClassCastException instead of breaking out.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btSaveGoal;
      Button btSaveGoal = ViewBindings.findChildViewById(rootView, id);
      if (btSaveGoal == null) {
        break missingId;
      }

      // The id is rl_title while the field is rlTitle, so a failure at this step reports rl_title.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.scale_hor_weight;
      ScaleViewHorizontalFloat scaleHorWeight = ViewBindings.findChildViewById(rootView, id);
      if (scaleHorWeight == null) {
        break missingId;
      }

      id = R.id.scale_hor_weight0;
      ScaleViewHorizontalFloat scaleHorWeight0 = ViewBindings.findChildViewById(rootView, id);
      if (scaleHorWeight0 == null) {
        break missingId;
      }

      id = R.id.scale_hor_weight2;
      ScaleViewHorizontalFloat scaleHorWeight2 = ViewBindings.findChildViewById(rootView, id);
      if (scaleHorWeight2 == null) {
        break missingId;
      }

      id = R.id.tvCurrentWeight;
      TextView tvCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeight == null) {
        break missingId;
      }

      id = R.id.tvCurrentWeightUnit;
      TextView tvCurrentWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeightUnit == null) {
        break missingId;
      }

      id = R.id.tvStandardWeight;
      TextView tvStandardWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardWeight == null) {
        break missingId;
      }

      id = R.id.tvTargetWeight;
      TextView tvTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetWeight == null) {
        break missingId;
      }

      id = R.id.tvTargetWeightUnit;
      TextView tvTargetWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetWeightUnit == null) {
        break missingId;
      }

      id = R.id.tvWeekWeightLoss;
      TextView tvWeekWeightLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekWeightLoss == null) {
        break missingId;
      }

      id = R.id.tvWeekWeightUnit;
      TextView tvWeekWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekWeightUnit == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeeded; the cast requires the layout's top element
      // to be a RelativeLayout.
      return new ActivityDietPlanWeightSettingChangeBinding((RelativeLayout) rootView, back,
          btSaveGoal, rlTitle, scaleHorWeight, scaleHorWeight0, scaleHorWeight2, tvCurrentWeight,
          tvCurrentWeightUnit, tvStandardWeight, tvTargetWeight, tvTargetWeightUnit, tvWeekWeightLoss,
          tvWeekWeightUnit, view);
    }
    // id keeps the value of the failed lookup, and getResourceName turns it into a package:id/name
    // string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
