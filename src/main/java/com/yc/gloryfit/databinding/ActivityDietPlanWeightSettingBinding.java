/*
 * Binds the activity_diet_plan_weight_setting layout to twenty typed view fields plus its root
 * RelativeLayout. Apart from the back image, the goal adjustment button, the rl_title bar and
 * view, the fields come in four groups named InitWeight, StartDate, TargetWeight and
 * WeightLossCycle. Each group has a right image, an rl row, a tv text and a tv Value text. inflate
 * produces the view tree and passes it to bind. bind resolves every child id in a fixed order and
 * either builds the binding through the private constructor or throws for the first id it cannot
 * find.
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

public final class ActivityDietPlanWeightSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btGoalAdjustment;

  @NonNull
  public final ImageView rightInitWeight;

  @NonNull
  public final ImageView rightStartDate;

  @NonNull
  public final ImageView rightTargetWeight;

  @NonNull
  public final ImageView rightWeightLossCycle;

  /**
   * The four rl rows are bound as plain references; this class sets no listeners or text on them,
   * so any behaviour comes from the code holding the binding.
   */
  @NonNull
  public final RelativeLayout rlInitWeight;

  @NonNull
  public final RelativeLayout rlStartDate;

  @NonNull
  public final RelativeLayout rlTargetWeight;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlWeightLossCycle;

  @NonNull
  public final TextView tvInitWeight;

  @NonNull
  public final TextView tvInitWeightValue;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartDateValue;

  @NonNull
  public final TextView tvTargetWeight;

  @NonNull
  public final TextView tvTargetWeightValue;

  @NonNull
  public final TextView tvWeightLossCycle;

  @NonNull
  public final TextView tvWeightLossCycleValue;

  @NonNull
  public final View view;

  /**
   * Private, so the only way to get an instance is through bind, which passes twenty-one
   * references already checked non-null.
   */
  private ActivityDietPlanWeightSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull Button btGoalAdjustment,
      @NonNull ImageView rightInitWeight, @NonNull ImageView rightStartDate,
      @NonNull ImageView rightTargetWeight, @NonNull ImageView rightWeightLossCycle,
      @NonNull RelativeLayout rlInitWeight, @NonNull RelativeLayout rlStartDate,
      @NonNull RelativeLayout rlTargetWeight, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlWeightLossCycle, @NonNull TextView tvInitWeight,
      @NonNull TextView tvInitWeightValue, @NonNull TextView tvStartDate,
      @NonNull TextView tvStartDateValue, @NonNull TextView tvTargetWeight,
      @NonNull TextView tvTargetWeightValue, @NonNull TextView tvWeightLossCycle,
      @NonNull TextView tvWeightLossCycleValue, @NonNull View view) {
    this.rootView = rootView;
    this.back = back;
    this.btGoalAdjustment = btGoalAdjustment;
    this.rightInitWeight = rightInitWeight;
    this.rightStartDate = rightStartDate;
    this.rightTargetWeight = rightTargetWeight;
    this.rightWeightLossCycle = rightWeightLossCycle;
    this.rlInitWeight = rlInitWeight;
    this.rlStartDate = rlStartDate;
    this.rlTargetWeight = rlTargetWeight;
    this.rlTitle = rlTitle;
    this.rlWeightLossCycle = rlWeightLossCycle;
    this.tvInitWeight = tvInitWeight;
    this.tvInitWeightValue = tvInitWeightValue;
    this.tvStartDate = tvStartDate;
    this.tvStartDateValue = tvStartDateValue;
    this.tvTargetWeight = tvTargetWeight;
    this.tvTargetWeightValue = tvTargetWeightValue;
    this.tvWeightLossCycle = tvWeightLossCycle;
    this.tvWeightLossCycleValue = tvWeightLossCycleValue;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietPlanWeightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanWeightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the returned object is this layout's root and not the
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_diet_plan_weight_setting, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanWeightSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups follow the fields' alphabetical order, back first and view last; for example, if
    // tvStartDate and view are both absent, the exception names only tvStartDate.
    missingId: {
      id = R.id.back;
      // findChildViewById looks below rootView, and the assignment casts the result, so a view of
      // the wrong class under this id throws ClassCastException rather than breaking out.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btGoalAdjustment;
      Button btGoalAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (btGoalAdjustment == null) {
        break missingId;
      }

      id = R.id.rightInitWeight;
      ImageView rightInitWeight = ViewBindings.findChildViewById(rootView, id);
      if (rightInitWeight == null) {
        break missingId;
      }

      id = R.id.rightStartDate;
      ImageView rightStartDate = ViewBindings.findChildViewById(rootView, id);
      if (rightStartDate == null) {
        break missingId;
      }

      id = R.id.rightTargetWeight;
      ImageView rightTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (rightTargetWeight == null) {
        break missingId;
      }

      id = R.id.rightWeightLossCycle;
      ImageView rightWeightLossCycle = ViewBindings.findChildViewById(rootView, id);
      if (rightWeightLossCycle == null) {
        break missingId;
      }

      id = R.id.rlInitWeight;
      RelativeLayout rlInitWeight = ViewBindings.findChildViewById(rootView, id);
      if (rlInitWeight == null) {
        break missingId;
      }

      id = R.id.rlStartDate;
      RelativeLayout rlStartDate = ViewBindings.findChildViewById(rootView, id);
      if (rlStartDate == null) {
        break missingId;
      }

      id = R.id.rlTargetWeight;
      RelativeLayout rlTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (rlTargetWeight == null) {
        break missingId;
      }

      // The resource id is rl_title even though the field is rlTitle, so a failure at this step
      // reports rl_title.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rlWeightLossCycle;
      RelativeLayout rlWeightLossCycle = ViewBindings.findChildViewById(rootView, id);
      if (rlWeightLossCycle == null) {
        break missingId;
      }

      id = R.id.tvInitWeight;
      TextView tvInitWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvInitWeight == null) {
        break missingId;
      }

      id = R.id.tvInitWeightValue;
      TextView tvInitWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvInitWeightValue == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvStartDateValue;
      TextView tvStartDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateValue == null) {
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

      id = R.id.tvWeightLossCycle;
      TextView tvWeightLossCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightLossCycle == null) {
        break missingId;
      }

      id = R.id.tvWeightLossCycleValue;
      TextView tvWeightLossCycleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightLossCycleValue == null) {
        break missingId;
      }

      // Declared as plain View, so any view class with this id satisfies the check.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view; the cast requires the layout's top
      // element to be a RelativeLayout.
      return new ActivityDietPlanWeightSettingBinding((RelativeLayout) rootView, back,
          btGoalAdjustment, rightInitWeight, rightStartDate, rightTargetWeight, rightWeightLossCycle,
          rlInitWeight, rlStartDate, rlTargetWeight, rlTitle, rlWeightLossCycle, tvInitWeight,
          tvInitWeightValue, tvStartDate, tvStartDateValue, tvTargetWeight, tvTargetWeightValue,
          tvWeightLossCycle, tvWeightLossCycleValue, view);
    }
    // id still holds the value of the lookup that failed, and getResourceName turns it into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
