/*
 * Holds typed references to the views of the activity_body_type layout, whose root is a
 * LinearLayout. That layout has ten numbered Body_Type text views, a comment and a tips text, two
 * LinearLayouts, a RotateTextView, an included toolbar and a top RelativeLayout. inflate builds
 * the tree and hands its root to bind. bind resolves every id in a fixed order and either
 * constructs the binding or throws for the first id it cannot find. Instances exist only through
 * these static methods, since the constructor is private.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.bodyfat.view.RotateTextView;

public final class ActivityBodyTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Together with BodyType1 to BodyType9 these are bound from ids Body_Type and Body_Type_1 to
   * Body_Type_9; the field name drops the underscores, so Body_Type_3 becomes BodyType3.
   */
  @NonNull
  public final TextView BodyType;

  @NonNull
  public final TextView BodyType1;

  @NonNull
  public final TextView BodyType2;

  @NonNull
  public final TextView BodyType3;

  @NonNull
  public final TextView BodyType4;

  @NonNull
  public final TextView BodyType5;

  @NonNull
  public final TextView BodyType6;

  @NonNull
  public final TextView BodyType7;

  @NonNull
  public final TextView BodyType8;

  @NonNull
  public final TextView BodyType9;

  @NonNull
  public final TextView BodyTypeComment;

  @NonNull
  public final TextView BodyTypeTips;

  @NonNull
  public final LinearLayout klklklo;

  @NonNull
  public final LinearLayout klklklo2;

  /**
   * Declared as the custom RotateTextView type, so the view found under R.id.mRotateTextView must
   * be that class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RotateTextView mRotateTextView;

  /**
   * This is the toolbar's own binding, built in bind from the included view, so its inner views
   * are reached through this object rather than as direct fields here.
   */
  @NonNull
  public final BodyFatSingleToolbarBinding rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * Takes the root plus seventeen views in the same order bind looks them up; being private, it is
   * reached only after every lookup has succeeded, so no field is ever null.
   */
  private ActivityBodyTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView BodyType,
      @NonNull TextView BodyType1, @NonNull TextView BodyType2, @NonNull TextView BodyType3,
      @NonNull TextView BodyType4, @NonNull TextView BodyType5, @NonNull TextView BodyType6,
      @NonNull TextView BodyType7, @NonNull TextView BodyType8, @NonNull TextView BodyType9,
      @NonNull TextView BodyTypeComment, @NonNull TextView BodyTypeTips,
      @NonNull LinearLayout klklklo, @NonNull LinearLayout klklklo2,
      @NonNull RotateTextView mRotateTextView, @NonNull BodyFatSingleToolbarBinding rlTitle,
      @NonNull RelativeLayout rlTop) {
    this.rootView = rootView;
    this.BodyType = BodyType;
    this.BodyType1 = BodyType1;
    this.BodyType2 = BodyType2;
    this.BodyType3 = BodyType3;
    this.BodyType4 = BodyType4;
    this.BodyType5 = BodyType5;
    this.BodyType6 = BodyType6;
    this.BodyType7 = BodyType7;
    this.BodyType8 = BodyType8;
    this.BodyType9 = BodyType9;
    this.BodyTypeComment = BodyTypeComment;
    this.BodyTypeTips = BodyTypeTips;
    this.klklklo = klklklo;
    this.klklklo2 = klklklo2;
    this.mRotateTextView = mRotateTextView;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBodyTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBodyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives correct layout params while still returning the
    // inflated root itself; adding it manually afterwards means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_body_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBodyTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run Body_Type, Body_Type_1 to 9, Body_Type_comment, Body_Type_Tips, klklklo,
    // klklklo2, mRotateTextView, rl_title, rl_top; id is updated before each one, so a missing
    // Body_Type_5 with a missing rl_top reports Body_Type_5.
    missingId: {
      id = R.id.Body_Type;
      TextView BodyType = ViewBindings.findChildViewById(rootView, id);
      if (BodyType == null) {
        break missingId;
      }

      id = R.id.Body_Type_1;
      TextView BodyType1 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType1 == null) {
        break missingId;
      }

      id = R.id.Body_Type_2;
      TextView BodyType2 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType2 == null) {
        break missingId;
      }

      id = R.id.Body_Type_3;
      TextView BodyType3 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType3 == null) {
        break missingId;
      }

      id = R.id.Body_Type_4;
      TextView BodyType4 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType4 == null) {
        break missingId;
      }

      id = R.id.Body_Type_5;
      TextView BodyType5 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType5 == null) {
        break missingId;
      }

      id = R.id.Body_Type_6;
      TextView BodyType6 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType6 == null) {
        break missingId;
      }

      id = R.id.Body_Type_7;
      TextView BodyType7 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType7 == null) {
        break missingId;
      }

      id = R.id.Body_Type_8;
      TextView BodyType8 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType8 == null) {
        break missingId;
      }

      id = R.id.Body_Type_9;
      TextView BodyType9 = ViewBindings.findChildViewById(rootView, id);
      if (BodyType9 == null) {
        break missingId;
      }

      id = R.id.Body_Type_comment;
      TextView BodyTypeComment = ViewBindings.findChildViewById(rootView, id);
      if (BodyTypeComment == null) {
        break missingId;
      }

      id = R.id.Body_Type_Tips;
      TextView BodyTypeTips = ViewBindings.findChildViewById(rootView, id);
      if (BodyTypeTips == null) {
        break missingId;
      }

      id = R.id.klklklo;
      LinearLayout klklklo = ViewBindings.findChildViewById(rootView, id);
      if (klklklo == null) {
        break missingId;
      }

      id = R.id.klklklo2;
      LinearLayout klklklo2 = ViewBindings.findChildViewById(rootView, id);
      if (klklklo2 == null) {
        break missingId;
      }

      id = R.id.mRotateTextView;
      RotateTextView mRotateTextView = ViewBindings.findChildViewById(rootView, id);
      if (mRotateTextView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }
      // The nested bind runs only after rl_title is known to exist, so it never receives null.
      BodyFatSingleToolbarBinding binding_rlTitle = BodyFatSingleToolbarBinding.bind(rlTitle);

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityBodyTypeBinding((LinearLayout) rootView, BodyType, BodyType1, BodyType2,
          BodyType3, BodyType4, BodyType5, BodyType6, BodyType7, BodyType8, BodyType9,
          BodyTypeComment, BodyTypeTips, klklklo, klklklo2, mRotateTextView, binding_rlTitle,
          rlTop);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
