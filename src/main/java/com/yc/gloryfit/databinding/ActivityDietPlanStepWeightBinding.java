/*
 * Binds the activity_diet_plan_step_weight layout, a title bar, next button, two
 * ScaleViewHorizontalFloat scales and six text views, to typed final fields. inflate builds the
 * tree from that layout and always finishes in bind, which resolves all twelve child ids before
 * the private constructor runs. No binding can exist with a null field, since bind either fills
 * every field or throws for the first id it cannot find. getRoot hands back the top RelativeLayout
 * for the caller to display.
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

public final class ActivityDietPlanStepWeightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btNextStep;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Typed as the custom ScaleViewHorizontalFloat, so bind throws ClassCastException if the layout
   * places a different class under scale_hor_weight.
   */
  @NonNull
  public final ScaleViewHorizontalFloat scaleHorWeight;

  @NonNull
  public final ScaleViewHorizontalFloat scaleHorWeight2;

  @NonNull
  public final TextView tvCurrentWeight;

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
   * Declared as plain View, so whatever class the layout uses for this id is accepted.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, after each argument has been checked non-null.
   */
  private ActivityDietPlanStepWeightBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull Button btNextStep, @NonNull RelativeLayout rlTitle,
      @NonNull ScaleViewHorizontalFloat scaleHorWeight,
      @NonNull ScaleViewHorizontalFloat scaleHorWeight2, @NonNull TextView tvCurrentWeight,
      @NonNull TextView tvStandardWeight, @NonNull TextView tvTargetWeight,
      @NonNull TextView tvTargetWeightUnit, @NonNull TextView tvWeekWeightLoss,
      @NonNull TextView tvWeekWeightUnit, @NonNull View view) {
    this.rootView = rootView;
    this.back = back;
    this.btNextStep = btNextStep;
    this.rlTitle = rlTitle;
    this.scaleHorWeight = scaleHorWeight;
    this.scaleHorWeight2 = scaleHorWeight2;
    this.tvCurrentWeight = tvCurrentWeight;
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
  public static ActivityDietPlanStepWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without any parent's layout params
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanStepWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; attaching happens below so that
    // inflate still returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_diet_plan_step_weight, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanStepWeightBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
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

      // The id is rl_title while the field is rlTitle, so a failure here reports rl_title in the
      // message.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Both scales must be present; if scale_hor_weight and scale_hor_weight2 are both absent,
      // only scale_hor_weight is reported because it is checked first.
      id = R.id.scale_hor_weight;
      ScaleViewHorizontalFloat scaleHorWeight = ViewBindings.findChildViewById(rootView, id);
      if (scaleHorWeight == null) {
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

      // The cast requires the layout's top element to be a RelativeLayout, otherwise
      // ClassCastException is thrown here.
      return new ActivityDietPlanStepWeightBinding((RelativeLayout) rootView, back, btNextStep,
          rlTitle, scaleHorWeight, scaleHorWeight2, tvCurrentWeight, tvStandardWeight,
          tvTargetWeight, tvTargetWeightUnit, tvWeekWeightLoss, tvWeekWeightUnit, view);
    }
    // Turns the numeric id left by the last failed lookup into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
