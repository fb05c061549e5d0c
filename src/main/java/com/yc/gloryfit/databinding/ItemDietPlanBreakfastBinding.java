/*
 * Inflates or wraps one breakfast row of a diet plan and exposes nine text views: three food and
 * calorie pairs, a detail line, a total and a title. The inflate overloads create the row from its
 * layout and pass the root to bind. bind looks up all nine children in a fixed order and
 * constructs the binding only when each is found. The first absent child stops the lookup with a
 * NullPointerException that carries its resource name. All fields are final, so one instance stays
 * tied to one row's views.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ItemDietPlanBreakfastBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, which is what a caller adds to a list or container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBreakfastCalories1;

  @NonNull
  public final TextView tvBreakfastCalories2;

  @NonNull
  public final TextView tvBreakfastCalories3;

  @NonNull
  public final TextView tvBreakfastDetail;

  @NonNull
  public final TextView tvBreakfastFood1;

  @NonNull
  public final TextView tvBreakfastFood2;

  @NonNull
  public final TextView tvBreakfastFood3;

  @NonNull
  public final TextView tvBreakfastTotalCalories;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies every argument only after confirming each is non-null.
   */
  private ItemDietPlanBreakfastBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBreakfastCalories1, @NonNull TextView tvBreakfastCalories2,
      @NonNull TextView tvBreakfastCalories3, @NonNull TextView tvBreakfastDetail,
      @NonNull TextView tvBreakfastFood1, @NonNull TextView tvBreakfastFood2,
      @NonNull TextView tvBreakfastFood3, @NonNull TextView tvBreakfastTotalCalories,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvBreakfastCalories1 = tvBreakfastCalories1;
    this.tvBreakfastCalories2 = tvBreakfastCalories2;
    this.tvBreakfastCalories3 = tvBreakfastCalories3;
    this.tvBreakfastDetail = tvBreakfastDetail;
    this.tvBreakfastFood1 = tvBreakfastFood1;
    this.tvBreakfastFood2 = tvBreakfastFood2;
    this.tvBreakfastFood3 = tvBreakfastFood3;
    this.tvBreakfastTotalCalories = tvBreakfastTotalCalories;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDietPlanBreakfastBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row; without a parent the root's layout params from the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDietPlanBreakfastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the row itself; with true the inflater would return
    // parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.item_diet_plan_breakfast, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDietPlanBreakfastBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so at the break it identifies the view that failed.
    int id;
    missingId: {
      // Lookup order decides what gets reported: if both tvBreakfastFood1 and tvTitle were
      // missing, the message names tvBreakfastFood1, because its lookup runs first.
      id = R.id.tvBreakfastCalories1;
      TextView tvBreakfastCalories1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastCalories1 == null) {
        break missingId;
      }

      id = R.id.tvBreakfastCalories2;
      TextView tvBreakfastCalories2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastCalories2 == null) {
        break missingId;
      }

      id = R.id.tvBreakfastCalories3;
      TextView tvBreakfastCalories3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastCalories3 == null) {
        break missingId;
      }

      id = R.id.tvBreakfastDetail;
      TextView tvBreakfastDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastDetail == null) {
        break missingId;
      }

      id = R.id.tvBreakfastFood1;
      TextView tvBreakfastFood1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastFood1 == null) {
        break missingId;
      }

      id = R.id.tvBreakfastFood2;
      TextView tvBreakfastFood2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastFood2 == null) {
        break missingId;
      }

      id = R.id.tvBreakfastFood3;
      TextView tvBreakfastFood3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastFood3 == null) {
        break missingId;
      }

      id = R.id.tvBreakfastTotalCalories;
      TextView tvBreakfastTotalCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastTotalCalories == null) {
        break missingId;
      }

      // This layout has a title view that the dinner and lunch rows do not; this lookup makes it
      // mandatory.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout and throws a ClassCastException
      // otherwise.
      return new ItemDietPlanBreakfastBinding((LinearLayout) rootView, tvBreakfastCalories1,
          tvBreakfastCalories2, tvBreakfastCalories3, tvBreakfastDetail, tvBreakfastFood1,
          tvBreakfastFood2, tvBreakfastFood3, tvBreakfastTotalCalories, tvTitle);
    }
    // getResourceName gives the full name of the missing ID, for example one ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
