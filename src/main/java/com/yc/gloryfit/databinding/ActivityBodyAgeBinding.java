/*
 * Binds the activity_body_age layout, whose root is a LinearLayout, to typed fields. The inflate
 * overloads delegate to bind, which checks nine ids in order. One of them, rl_title, is not stored
 * as a view: it is wrapped in a BodyFatSingleToolbarBinding. bind returns a complete binding or
 * throws a NullPointerException naming the first missing id.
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

public final class ActivityBodyAgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bodyAgeGender;

  /**
   * Holds the binding built from the view with id rl_title, not that view itself.
   */
  @NonNull
  public final BodyFatSingleToolbarBinding rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvBodyAgeDetails01;

  @NonNull
  public final TextView tvBodyAgeValue;

  @NonNull
  public final TextView tvFortyYear;

  @NonNull
  public final TextView tvThirtyYear;

  @NonNull
  public final TextView tvTwentyYear;

  /**
   * Private: bind is the single caller, and it passes only views that were found.
   */
  private ActivityBodyAgeBinding(@NonNull LinearLayout rootView, @NonNull ImageView bodyAgeGender,
      @NonNull BodyFatSingleToolbarBinding rlTitle, @NonNull RelativeLayout rlTop,
      @NonNull TextView textView2, @NonNull TextView tvBodyAgeDetails01,
      @NonNull TextView tvBodyAgeValue, @NonNull TextView tvFortyYear,
      @NonNull TextView tvThirtyYear, @NonNull TextView tvTwentyYear) {
    this.rootView = rootView;
    this.bodyAgeGender = bodyAgeGender;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.textView2 = textView2;
    this.tvBodyAgeDetails01 = tvBodyAgeDetails01;
    this.tvBodyAgeValue = tvBodyAgeValue;
    this.tvFortyYear = tvFortyYear;
    this.tvThirtyYear = tvThirtyYear;
    this.tvTwentyYear = tvTwentyYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBodyAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBodyAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root; attaching, if asked, happens
    // below.
    View root = inflater.inflate(R.layout.activity_body_age, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBodyAgeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any null lookup breaks here and skips the return, leaving id on the failing lookup. For
    // example, if body_age_gender and rl_title are found but rl_top is not, the exception names
    // rl_top.
    missingId: {
      id = R.id.body_age_gender;
      ImageView bodyAgeGender = ViewBindings.findChildViewById(rootView, id);
      if (bodyAgeGender == null) {
        break missingId;
      }

      id = R.id.rl_title;
      // Fetched as a plain View because only its id is checked here; typing happens in the nested
      // bind below.
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups. Any exception it throws is not caught,
      // so it leaves this method directly rather than through the missingId path.
      BodyFatSingleToolbarBinding binding_rlTitle = BodyFatSingleToolbarBinding.bind(rlTitle);

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_body_age_details_01;
      TextView tvBodyAgeDetails01 = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyAgeDetails01 == null) {
        break missingId;
      }

      id = R.id.tv_body_age_value;
      TextView tvBodyAgeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyAgeValue == null) {
        break missingId;
      }

      id = R.id.tv_forty_year;
      TextView tvFortyYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFortyYear == null) {
        break missingId;
      }

      id = R.id.tv_thirty_year;
      TextView tvThirtyYear = ViewBindings.findChildViewById(rootView, id);
      if (tvThirtyYear == null) {
        break missingId;
      }

      id = R.id.tv_twenty_year;
      TextView tvTwentyYear = ViewBindings.findChildViewById(rootView, id);
      if (tvTwentyYear == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; another type throws ClassCastException.
      return new ActivityBodyAgeBinding((LinearLayout) rootView, bodyAgeGender, binding_rlTitle,
          rlTop, textView2, tvBodyAgeDetails01, tvBodyAgeValue, tvFortyYear, tvThirtyYear,
          tvTwentyYear);
    }
    // getResourceName gives the readable name of the id that failed, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
