/*
 * Gives typed access to the views of the fragment_mine_bottom layout through one object holding a
 * final field per view. Callers either inflate the layout through one of the two inflate methods
 * or hand an already inflated root to bind. Both inflate methods end in bind. bind looks up 49
 * child views by id in a fixed order and passes them, with the root cast to LinearLayout, to the
 * private constructor. If any lookup fails, no binding is built and a NullPointerException names
 * the first missing id. Once constructed the object only exposes references, so it holds no state
 * beyond the views it was given.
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

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * the missing-view check for all 49 ids.
 */
public final class FragmentMineBottomBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. The cast in bind means the layout's
   * top-level view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView friendsAndRelatives;

  @NonNull
  public final ImageView iconAbout;

  @NonNull
  public final ImageView iconDietPlan;

  @NonNull
  public final ImageView iconFeedback;

  @NonNull
  public final ImageView iconFriends;

  @NonNull
  public final ImageView iconHealthReport;

  @NonNull
  public final ImageView iconHelpCenter;

  @NonNull
  public final ImageView iconPermissions;

  @NonNull
  public final ImageView iconPersonalSetting;

  @NonNull
  public final ImageView iconPhysiological;

  @NonNull
  public final ImageView iconSettings;

  @NonNull
  public final ImageView iconSportGoal;

  @NonNull
  public final ImageView iconThirdPartyProgram;

  @NonNull
  public final ImageView iconTrainingPlan;

  @NonNull
  public final ImageView iconUnitSettings;

  @NonNull
  public final ImageView iconUserGuide;

  @NonNull
  public final ImageView iconWeekly;

  /**
   * Set like the other views, and bind requires this view to be present in the layout just as
   * strictly as the rest.
   */
  @NonNull
  public final ImageView ivHasNewVersionApk;

  @NonNull
  public final ImageView ivIconSportGoalRight;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView physiological;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlDietPlan;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlFriends;

  @NonNull
  public final RelativeLayout rlHealthReport;

  @NonNull
  public final RelativeLayout rlHelpCenter;

  @NonNull
  public final RelativeLayout rlPermissions;

  @NonNull
  public final RelativeLayout rlPersonalSetting;

  @NonNull
  public final RelativeLayout rlPhysiological;

  @NonNull
  public final RelativeLayout rlSettings;

  @NonNull
  public final RelativeLayout rlSportGoal;

  /**
   * Declared as LinearLayout while the other rl-prefixed fields are RelativeLayout. The view with
   * id rl_third_party_program must therefore be assignable to LinearLayout, otherwise the
   * assignment in bind fails with a ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final LinearLayout rlThirdPartyProgram;

  @NonNull
  public final RelativeLayout rlTrainingPlan;

  @NonNull
  public final RelativeLayout rlUnitSettings;

  @NonNull
  public final RelativeLayout rlUserGuide;

  @NonNull
  public final RelativeLayout rlWeekly;

  /**
   * The view with id sport_goals_value, exposed separately from the label tvSportGoals so callers
   * can reach each one directly.
   */
  @NonNull
  public final TextView sportGoalsValue;

  @NonNull
  public final TextView trainingPlan;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvHelpCenter;

  @NonNull
  public final TextView tvPermissions;

  @NonNull
  public final TextView tvPersonalInfo;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvSportGoals;

  @NonNull
  public final TextView tvThirdPartyProgram;

  @NonNull
  public final TextView weekly;

  /**
   * Takes the root and every looked-up view in the same alphabetical order as the fields. Because
   * all parameters share three types, swapping two arguments of the same type would still compile,
   * so the argument list in bind must keep matching this order.
   */
  private FragmentMineBottomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView friendsAndRelatives, @NonNull ImageView iconAbout,
      @NonNull ImageView iconDietPlan, @NonNull ImageView iconFeedback,
      @NonNull ImageView iconFriends, @NonNull ImageView iconHealthReport,
      @NonNull ImageView iconHelpCenter, @NonNull ImageView iconPermissions,
      @NonNull ImageView iconPersonalSetting, @NonNull ImageView iconPhysiological,
      @NonNull ImageView iconSettings, @NonNull ImageView iconSportGoal,
      @NonNull ImageView iconThirdPartyProgram, @NonNull ImageView iconTrainingPlan,
      @NonNull ImageView iconUnitSettings, @NonNull ImageView iconUserGuide,
      @NonNull ImageView iconWeekly, @NonNull ImageView ivHasNewVersionApk,
      @NonNull ImageView ivIconSportGoalRight, @NonNull ImageView ivRight,
      @NonNull TextView physiological, @NonNull RelativeLayout rlAbout,
      @NonNull RelativeLayout rlDietPlan, @NonNull RelativeLayout rlFeedback,
      @NonNull RelativeLayout rlFriends, @NonNull RelativeLayout rlHealthReport,
      @NonNull RelativeLayout rlHelpCenter, @NonNull RelativeLayout rlPermissions,
      @NonNull RelativeLayout rlPersonalSetting, @NonNull RelativeLayout rlPhysiological,
      @NonNull RelativeLayout rlSettings, @NonNull RelativeLayout rlSportGoal,
      @NonNull LinearLayout rlThirdPartyProgram, @NonNull RelativeLayout rlTrainingPlan,
      @NonNull RelativeLayout rlUnitSettings, @NonNull RelativeLayout rlUserGuide,
      @NonNull RelativeLayout rlWeekly, @NonNull TextView sportGoalsValue,
      @NonNull TextView trainingPlan, @NonNull TextView tvAbout, @NonNull TextView tvFeedback,
      @NonNull TextView tvHelp, @NonNull TextView tvHelpCenter, @NonNull TextView tvPermissions,
      @NonNull TextView tvPersonalInfo, @NonNull TextView tvSettings,
      @NonNull TextView tvSportGoals, @NonNull TextView tvThirdPartyProgram,
      @NonNull TextView weekly) {
    // Plain field assignment with no checks. Non-null values are guaranteed only because bind is
    // the sole caller and checks each view first.
    this.rootView = rootView;
    this.friendsAndRelatives = friendsAndRelatives;
    this.iconAbout = iconAbout;
    this.iconDietPlan = iconDietPlan;
    this.iconFeedback = iconFeedback;
    this.iconFriends = iconFriends;
    this.iconHealthReport = iconHealthReport;
    this.iconHelpCenter = iconHelpCenter;
    this.iconPermissions = iconPermissions;
    this.iconPersonalSetting = iconPersonalSetting;
    this.iconPhysiological = iconPhysiological;
    this.iconSettings = iconSettings;
    this.iconSportGoal = iconSportGoal;
    this.iconThirdPartyProgram = iconThirdPartyProgram;
    this.iconTrainingPlan = iconTrainingPlan;
    this.iconUnitSettings = iconUnitSettings;
    this.iconUserGuide = iconUserGuide;
    this.iconWeekly = iconWeekly;
    this.ivHasNewVersionApk = ivHasNewVersionApk;
    this.ivIconSportGoalRight = ivIconSportGoalRight;
    this.ivRight = ivRight;
    this.physiological = physiological;
    this.rlAbout = rlAbout;
    this.rlDietPlan = rlDietPlan;
    this.rlFeedback = rlFeedback;
    this.rlFriends = rlFriends;
    this.rlHealthReport = rlHealthReport;
    this.rlHelpCenter = rlHelpCenter;
    this.rlPermissions = rlPermissions;
    this.rlPersonalSetting = rlPersonalSetting;
    this.rlPhysiological = rlPhysiological;
    this.rlSettings = rlSettings;
    this.rlSportGoal = rlSportGoal;
    this.rlThirdPartyProgram = rlThirdPartyProgram;
    this.rlTrainingPlan = rlTrainingPlan;
    this.rlUnitSettings = rlUnitSettings;
    this.rlUserGuide = rlUserGuide;
    this.rlWeekly = rlWeekly;
    this.sportGoalsValue = sportGoalsValue;
    this.trainingPlan = trainingPlan;
    this.tvAbout = tvAbout;
    this.tvFeedback = tvFeedback;
    this.tvHelp = tvHelp;
    this.tvHelpCenter = tvHelpCenter;
    this.tvPermissions = tvPermissions;
    this.tvPersonalInfo = tvPersonalInfo;
    this.tvSettings = tvSettings;
    this.tvSportGoals = tvSportGoals;
    this.tvThirdPartyProgram = tvThirdPartyProgram;
    this.weekly = weekly;
  }

  /**
   * Satisfies ViewBinding by returning the stored LinearLayout, so callers get the concrete type
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and never attaches. The resulting root gets no
   * layout params from a parent, since none is passed to the inflater.
   */
  @NonNull
  public static FragmentMineBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the addView branch in the
    // three-argument form is never reached from here.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally adds it to parent. When attachToParent is true, parent must
   * be non-null, because the code calls addView on it directly.
   */
  @NonNull
  public static FragmentMineBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot even when attachToParent is true. LayoutInflater.inflate
    // returns the parent instead of the new layout root when it attaches, and bind needs the
    // layout root. Passing parent still lets the inflater build layout params for the root from
    // it.
    View root = inflater.inflate(R.layout.fragment_mine_bottom, parent, false);
    // Attachment is done by hand after inflation, so the returned root is the layout's own top
    // view in both cases.
    if (attachToParent) {
      // Adds the new root as the last child of parent. A parent of null here throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Any missing view makes bind throw. If that happens after addView, the inflated root stays
    // attached to parent even though no binding is returned.
    return bind(root);
  }

  /**
   * Can also be used on a root inflated elsewhere, for example by a fragment framework. The root
   * must be a LinearLayout and must contain a descendant for each of the 49 required ids. The
   * result is either a fully populated binding or an exception.
   */
  @NonNull
  public static FragmentMineBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The labeled block allows one shared exit for every failed lookup. Each break skips straight
    // to the throw with id still holding the id that failed, and the only normal way out of the
    // block is the return at its end.
    missingId: {
      // id is assigned before each lookup rather than only on failure, so whatever value it holds
      // at a break is exactly the id whose lookup just returned null.
      id = R.id.friends_and_relatives;
      // ViewBindings.findChildViewById searches below rootView for the id and returns null when
      // nothing matches. The generic result is cast to the declared local type at assignment, so a
      // view of an incompatible class fails with a ClassCastException rather than reaching the
      // null check.
      TextView friendsAndRelatives = ViewBindings.findChildViewById(rootView, id);
      // Each null check must follow its own lookup. Lookups run in field-name order, so if both
      // icon_about and tv_about are missing, the exception names icon_about because it is checked
      // first.
      if (friendsAndRelatives == null) {
        break missingId;
      }

      id = R.id.icon_about;
      ImageView iconAbout = ViewBindings.findChildViewById(rootView, id);
      if (iconAbout == null) {
        break missingId;
      }

      id = R.id.icon_diet_plan;
      ImageView iconDietPlan = ViewBindings.findChildViewById(rootView, id);
      if (iconDietPlan == null) {
        break missingId;
      }

      id = R.id.icon_feedback;
      ImageView iconFeedback = ViewBindings.findChildViewById(rootView, id);
      if (iconFeedback == null) {
        break missingId;
      }

      id = R.id.icon_friends;
      ImageView iconFriends = ViewBindings.findChildViewById(rootView, id);
      if (iconFriends == null) {
        break missingId;
      }

      id = R.id.icon_health_report;
      ImageView iconHealthReport = ViewBindings.findChildViewById(rootView, id);
      if (iconHealthReport == null) {
        break missingId;
      }

      id = R.id.icon_help_center;
      ImageView iconHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (iconHelpCenter == null) {
        break missingId;
      }

      id = R.id.icon_permissions;
      ImageView iconPermissions = ViewBindings.findChildViewById(rootView, id);
      if (iconPermissions == null) {
        break missingId;
      }

      id = R.id.icon_personal_setting;
      ImageView iconPersonalSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconPersonalSetting == null) {
        break missingId;
      }

      id = R.id.icon_physiological;
      ImageView iconPhysiological = ViewBindings.findChildViewById(rootView, id);
      if (iconPhysiological == null) {
        break missingId;
      }

      id = R.id.icon_settings;
      ImageView iconSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconSettings == null) {
        break missingId;
      }

      id = R.id.icon_sport_goal;
      ImageView iconSportGoal = ViewBindings.findChildViewById(rootView, id);
      if (iconSportGoal == null) {
        break missingId;
      }

      id = R.id.icon_third_party_program;
      ImageView iconThirdPartyProgram = ViewBindings.findChildViewById(rootView, id);
      if (iconThirdPartyProgram == null) {
        break missingId;
      }

      id = R.id.icon_training_plan;
      ImageView iconTrainingPlan = ViewBindings.findChildViewById(rootView, id);
      if (iconTrainingPlan == null) {
        break missingId;
      }

      id = R.id.icon_unit_settings;
      ImageView iconUnitSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconUnitSettings == null) {
        break missingId;
      }

      id = R.id.icon_user_guide;
      ImageView iconUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (iconUserGuide == null) {
        break missingId;
      }

      id = R.id.icon_weekly;
      ImageView iconWeekly = ViewBindings.findChildViewById(rootView, id);
      if (iconWeekly == null) {
        break missingId;
      }

      id = R.id.iv_has_new_version_apk;
      ImageView ivHasNewVersionApk = ViewBindings.findChildViewById(rootView, id);
      if (ivHasNewVersionApk == null) {
        break missingId;
      }

      id = R.id.iv_icon_sport_goal_right;
      ImageView ivIconSportGoalRight = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSportGoalRight == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.physiological;
      TextView physiological = ViewBindings.findChildViewById(rootView, id);
      if (physiological == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_diet_plan;
      RelativeLayout rlDietPlan = ViewBindings.findChildViewById(rootView, id);
      if (rlDietPlan == null) {
        break missingId;
      }

      id = R.id.rl_feedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.rl_friends;
      RelativeLayout rlFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlFriends == null) {
        break missingId;
      }

      id = R.id.rl_health_report;
      RelativeLayout rlHealthReport = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthReport == null) {
        break missingId;
      }

      id = R.id.rl_help_center;
      RelativeLayout rlHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlHelpCenter == null) {
        break missingId;
      }

      id = R.id.rl_permissions;
      RelativeLayout rlPermissions = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissions == null) {
        break missingId;
      }

      id = R.id.rl_personal_setting;
      RelativeLayout rlPersonalSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalSetting == null) {
        break missingId;
      }

      id = R.id.rl_physiological;
      RelativeLayout rlPhysiological = ViewBindings.findChildViewById(rootView, id);
      if (rlPhysiological == null) {
        break missingId;
      }

      id = R.id.rl_settings;
      RelativeLayout rlSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlSettings == null) {
        break missingId;
      }

      id = R.id.rl_sport_goal;
      RelativeLayout rlSportGoal = ViewBindings.findChildViewById(rootView, id);
      if (rlSportGoal == null) {
        break missingId;
      }

      // The only lookup typed LinearLayout among the rl ids. It keeps the same check-and-break
      // pattern, so its absence is reported exactly like any other view.
      id = R.id.rl_third_party_program;
      LinearLayout rlThirdPartyProgram = ViewBindings.findChildViewById(rootView, id);
      if (rlThirdPartyProgram == null) {
        break missingId;
      }

      id = R.id.rl_training_plan;
      RelativeLayout rlTrainingPlan = ViewBindings.findChildViewById(rootView, id);
      if (rlTrainingPlan == null) {
        break missingId;
      }

      id = R.id.rl_unit_settings;
      RelativeLayout rlUnitSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlUnitSettings == null) {
        break missingId;
      }

      id = R.id.rl_user_guide;
      RelativeLayout rlUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlUserGuide == null) {
        break missingId;
      }

      id = R.id.rl_weekly;
      RelativeLayout rlWeekly = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekly == null) {
        break missingId;
      }

      id = R.id.sport_goals_value;
      TextView sportGoalsValue = ViewBindings.findChildViewById(rootView, id);
      if (sportGoalsValue == null) {
        break missingId;
      }

      id = R.id.training_plan;
      TextView trainingPlan = ViewBindings.findChildViewById(rootView, id);
      if (trainingPlan == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_help_center;
      TextView tvHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpCenter == null) {
        break missingId;
      }

      id = R.id.tv_permissions;
      TextView tvPermissions = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissions == null) {
        break missingId;
      }

      // The resource id here is tv_personalInfo with a mixed-case suffix, unlike the snake_case
      // ids around it. The field name tvPersonalInfo comes from this id.
      id = R.id.tv_personalInfo;
      TextView tvPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalInfo == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tv_sport_goals;
      TextView tvSportGoals = ViewBindings.findChildViewById(rootView, id);
      if (tvSportGoals == null) {
        break missingId;
      }

      id = R.id.tv_third_party_program;
      TextView tvThirdPartyProgram = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdPartyProgram == null) {
        break missingId;
      }

      // Last of the 49 lookups. Reaching the return below means none of the checks broke out of
      // the block.
      id = R.id.weekly;
      TextView weekly = ViewBindings.findChildViewById(rootView, id);
      if (weekly == null) {
        break missingId;
      }

      // Casts the root to LinearLayout for the root field and passes every local in constructor
      // order. Any local used here is definitely assigned and non-null, because each null case has
      // already left the block.
      return new FragmentMineBottomBinding((LinearLayout) rootView, friendsAndRelatives, iconAbout,
          iconDietPlan, iconFeedback, iconFriends, iconHealthReport, iconHelpCenter,
          iconPermissions, iconPersonalSetting, iconPhysiological, iconSettings, iconSportGoal,
          iconThirdPartyProgram, iconTrainingPlan, iconUnitSettings, iconUserGuide, iconWeekly,
          ivHasNewVersionApk, ivIconSportGoalRight, ivRight, physiological, rlAbout, rlDietPlan,
          rlFeedback, rlFriends, rlHealthReport, rlHelpCenter, rlPermissions, rlPersonalSetting,
          rlPhysiological, rlSettings, rlSportGoal, rlThirdPartyProgram, rlTrainingPlan,
          rlUnitSettings, rlUserGuide, rlWeekly, sportGoalsValue, trainingPlan, tvAbout, tvFeedback,
          tvHelp, tvHelpCenter, tvPermissions, tvPersonalInfo, tvSettings, tvSportGoals,
          tvThirdPartyProgram, weekly);
    }
    // Reached only through a break. getResourceName turns the stored int id into its full resource
    // name, so the message carries a readable name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException for a layout missing a required view. Callers can catch this to
    // detect a layout that no longer matches the binding, and the message names the one missing id
    // found first, even if several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
