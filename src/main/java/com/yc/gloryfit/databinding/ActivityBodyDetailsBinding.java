/*
 * Binds the activity_body_details layout, whose root is a RelativeLayout, to typed fields, with no
 * nested bindings. The inflate overloads delegate to bind, which checks eighteen ids in a fixed
 * order. It stops at the first one missing and throws a NullPointerException naming it. A returned
 * binding therefore always has all eighteen fields non-null.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityBodyDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object bind received, narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView BodyType;

  @NonNull
  public final TextView BodyUnitScore;

  @NonNull
  public final ImageView bottomLine;

  @NonNull
  public final RecyclerView caveatRecycleView;

  @NonNull
  public final RecyclerView hightRecycleView;

  @NonNull
  public final LinearLayout llBodyCaveat;

  @NonNull
  public final LinearLayout llBodyHight;

  @NonNull
  public final LinearLayout llBodyLow;

  @NonNull
  public final LinearLayout llBodyStandard;

  @NonNull
  public final RecyclerView lowRecycleView;

  @NonNull
  public final NestedScrollView mNestedScrollView;

  /**
   * In this layout, rl_title is a plain RelativeLayout and rl_top is a LinearLayout. Code that
   * also works with the body-age, body-help or body-history bindings must use these types here.
   */
  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final LinearLayout rlTop;

  @NonNull
  public final RecyclerView standardRecycleView;

  @NonNull
  public final TextView tvBodyScoreDetails;

  @NonNull
  public final TextView tvBodyScoreValue;

  @NonNull
  public final TextView tvCalendarTime;

  @NonNull
  public final TextView tvDeclarationDetails;

  /**
   * The arguments must keep the order used by the single call in bind. Several share a type, for
   * example four RecyclerViews and five LinearLayouts, so swapping two of them would still compile
   * but would put views into the wrong fields.
   */
  private ActivityBodyDetailsBinding(@NonNull RelativeLayout rootView, @NonNull TextView BodyType,
      @NonNull TextView BodyUnitScore, @NonNull ImageView bottomLine,
      @NonNull RecyclerView caveatRecycleView, @NonNull RecyclerView hightRecycleView,
      @NonNull LinearLayout llBodyCaveat, @NonNull LinearLayout llBodyHight,
      @NonNull LinearLayout llBodyLow, @NonNull LinearLayout llBodyStandard,
      @NonNull RecyclerView lowRecycleView, @NonNull NestedScrollView mNestedScrollView,
      @NonNull RelativeLayout rlTitle, @NonNull LinearLayout rlTop,
      @NonNull RecyclerView standardRecycleView, @NonNull TextView tvBodyScoreDetails,
      @NonNull TextView tvBodyScoreValue, @NonNull TextView tvCalendarTime,
      @NonNull TextView tvDeclarationDetails) {
    // Plain assignment only; all checking was done in bind before this runs.
    this.rootView = rootView;
    this.BodyType = BodyType;
    this.BodyUnitScore = BodyUnitScore;
    this.bottomLine = bottomLine;
    this.caveatRecycleView = caveatRecycleView;
    this.hightRecycleView = hightRecycleView;
    this.llBodyCaveat = llBodyCaveat;
    this.llBodyHight = llBodyHight;
    this.llBodyLow = llBodyLow;
    this.llBodyStandard = llBodyStandard;
    this.lowRecycleView = lowRecycleView;
    this.mNestedScrollView = mNestedScrollView;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.standardRecycleView = standardRecycleView;
    this.tvBodyScoreDetails = tvBodyScoreDetails;
    this.tvBodyScoreValue = tvBodyScoreValue;
    this.tvCalendarTime = tvCalendarTime;
    this.tvDeclarationDetails = tvDeclarationDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBodyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBodyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, not parent. parent
    // still supplies LayoutParams when given.
    View root = inflater.inflate(R.layout.activity_body_details, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBodyDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and leaving id on the view
    // that failed. For example, if the first seventeen lookups succeed and tv_declaration_details
    // is missing, id is R.id.tv_declaration_details and the message names it. No binding is
    // created in that case.
    missingId: {
      id = R.id.Body_Type;
      // findChildViewById looks among the descendants of rootView, not at rootView itself, so the
      // root's own id can never satisfy a lookup.
      TextView BodyType = ViewBindings.findChildViewById(rootView, id);
      if (BodyType == null) {
        break missingId;
      }

      id = R.id.Body_Unit_Score;
      TextView BodyUnitScore = ViewBindings.findChildViewById(rootView, id);
      if (BodyUnitScore == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      ImageView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.caveat_recycle_view;
      RecyclerView caveatRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (caveatRecycleView == null) {
        break missingId;
      }

      id = R.id.hight_recycle_view;
      RecyclerView hightRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (hightRecycleView == null) {
        break missingId;
      }

      id = R.id.ll_body_caveat;
      LinearLayout llBodyCaveat = ViewBindings.findChildViewById(rootView, id);
      if (llBodyCaveat == null) {
        break missingId;
      }

      id = R.id.ll_body_hight;
      LinearLayout llBodyHight = ViewBindings.findChildViewById(rootView, id);
      if (llBodyHight == null) {
        break missingId;
      }

      id = R.id.ll_body_low;
      LinearLayout llBodyLow = ViewBindings.findChildViewById(rootView, id);
      if (llBodyLow == null) {
        break missingId;
      }

      id = R.id.ll_body_standard;
      LinearLayout llBodyStandard = ViewBindings.findChildViewById(rootView, id);
      if (llBodyStandard == null) {
        break missingId;
      }

      id = R.id.low_recycle_view;
      RecyclerView lowRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (lowRecycleView == null) {
        break missingId;
      }

      // Bound as a NestedScrollView, so the layout must declare this id with that type. The
      // lookup's generic return is assigned without an explicit check.
      id = R.id.mNestedScrollView;
      NestedScrollView mNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mNestedScrollView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_top;
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.standard_recycle_view;
      RecyclerView standardRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (standardRecycleView == null) {
        break missingId;
      }

      id = R.id.tv_body_score_details;
      TextView tvBodyScoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyScoreDetails == null) {
        break missingId;
      }

      id = R.id.tv_body_score_value;
      TextView tvBodyScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyScoreValue == null) {
        break missingId;
      }

      id = R.id.tv_calendar_time;
      TextView tvCalendarTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarTime == null) {
        break missingId;
      }

      id = R.id.tv_declaration_details;
      TextView tvDeclarationDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDeclarationDetails == null) {
        break missingId;
      }

      // Runs only when all eighteen lookups succeeded. The cast requires the layout root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new ActivityBodyDetailsBinding((RelativeLayout) rootView, BodyType, BodyUnitScore,
          bottomLine, caveatRecycleView, hightRecycleView, llBodyCaveat, llBodyHight, llBodyLow,
          llBodyStandard, lowRecycleView, mNestedScrollView, rlTitle, rlTop, standardRecycleView,
          tvBodyScoreDetails, tvBodyScoreValue, tvCalendarTime, tvDeclarationDetails);
    }
    // Reached only through a break. getResourceName converts the stored id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
