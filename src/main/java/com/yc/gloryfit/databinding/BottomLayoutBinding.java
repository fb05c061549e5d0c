/*
 * Binds bottom_layout, a LinearLayout root holding four tab entries: homepage, personal center,
 * smartplay and weekly. Each entry is bound as three children, an ImageButton, a LinearLayout and
 * a TextView, so bind performs twelve lookups. Inflation goes through the two inflate overloads
 * into bind, which finds every child once. Bind either returns a binding with all twelve fields
 * set or throws a NullPointerException naming the first child it could not find. Callers then
 * reach each tab's views through these final fields instead of searching the hierarchy again.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class BottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four ImageButton fields, one per tab, each bound from the bottom_img_ id of the same
   * suffix.
   */
  @NonNull
  public final ImageButton bottomImgHomepage;

  @NonNull
  public final ImageButton bottomImgPersonancenter;

  @NonNull
  public final ImageButton bottomImgSmartplay;

  @NonNull
  public final ImageButton bottomImgWeekly;

  /**
   * The four LinearLayout fields, one per tab, each bound from the matching bottom_layout_ id.
   */
  @NonNull
  public final LinearLayout bottomLayoutHomepage;

  @NonNull
  public final LinearLayout bottomLayoutPersonalcenter;

  @NonNull
  public final LinearLayout bottomLayoutSmartplay;

  @NonNull
  public final LinearLayout bottomLayoutWeekly;

  /**
   * The four TextView fields, one per tab, each bound from the matching bottom_text_ id.
   */
  @NonNull
  public final TextView bottomTextHomepage;

  @NonNull
  public final TextView bottomTextPersonalcenter;

  @NonNull
  public final TextView bottomTextSmartplay;

  @NonNull
  public final TextView bottomTextWeekly;

  /**
   * Private so only bind can build it, and only after all twelve children were found non-null; the
   * argument order must match the order bind passes them.
   */
  private BottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton bottomImgHomepage, @NonNull ImageButton bottomImgPersonancenter,
      @NonNull ImageButton bottomImgSmartplay, @NonNull ImageButton bottomImgWeekly,
      @NonNull LinearLayout bottomLayoutHomepage, @NonNull LinearLayout bottomLayoutPersonalcenter,
      @NonNull LinearLayout bottomLayoutSmartplay, @NonNull LinearLayout bottomLayoutWeekly,
      @NonNull TextView bottomTextHomepage, @NonNull TextView bottomTextPersonalcenter,
      @NonNull TextView bottomTextSmartplay, @NonNull TextView bottomTextWeekly) {
    this.rootView = rootView;
    this.bottomImgHomepage = bottomImgHomepage;
    this.bottomImgPersonancenter = bottomImgPersonancenter;
    this.bottomImgSmartplay = bottomImgSmartplay;
    this.bottomImgWeekly = bottomImgWeekly;
    this.bottomLayoutHomepage = bottomLayoutHomepage;
    this.bottomLayoutPersonalcenter = bottomLayoutPersonalcenter;
    this.bottomLayoutSmartplay = bottomLayoutSmartplay;
    this.bottomLayoutWeekly = bottomLayoutWeekly;
    this.bottomTextHomepage = bottomTextHomepage;
    this.bottomTextPersonalcenter = bottomTextPersonalcenter;
    this.bottomTextSmartplay = bottomTextSmartplay;
    this.bottomTextWeekly = bottomTextWeekly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent form returns a detached root, suited to setContentView or other code that places
   * the view itself.
   */
  @NonNull
  public static BottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the addView below controls attachment; the parent, when given, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.bottom_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Children are searched in field order: all image buttons, then all layouts, then all texts.
    // For example, if bottom_layout_smartplay is missing, the four image buttons and the first two
    // layouts are found, id now holds R.id.bottom_layout_smartplay, and the break skips the
    // remaining five lookups.
    missingId: {
      id = R.id.bottom_img_homepage;
      ImageButton bottomImgHomepage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImgHomepage == null) {
        break missingId;
      }

      id = R.id.bottom_img_personancenter;
      ImageButton bottomImgPersonancenter = ViewBindings.findChildViewById(rootView, id);
      if (bottomImgPersonancenter == null) {
        break missingId;
      }

      id = R.id.bottom_img_smartplay;
      ImageButton bottomImgSmartplay = ViewBindings.findChildViewById(rootView, id);
      if (bottomImgSmartplay == null) {
        break missingId;
      }

      id = R.id.bottom_img_weekly;
      ImageButton bottomImgWeekly = ViewBindings.findChildViewById(rootView, id);
      if (bottomImgWeekly == null) {
        break missingId;
      }

      id = R.id.bottom_layout_homepage;
      LinearLayout bottomLayoutHomepage = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutHomepage == null) {
        break missingId;
      }

      id = R.id.bottom_layout_personalcenter;
      LinearLayout bottomLayoutPersonalcenter = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutPersonalcenter == null) {
        break missingId;
      }

      id = R.id.bottom_layout_smartplay;
      LinearLayout bottomLayoutSmartplay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutSmartplay == null) {
        break missingId;
      }

      id = R.id.bottom_layout_weekly;
      LinearLayout bottomLayoutWeekly = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutWeekly == null) {
        break missingId;
      }

      id = R.id.bottom_text_homepage;
      TextView bottomTextHomepage = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextHomepage == null) {
        break missingId;
      }

      id = R.id.bottom_text_personalcenter;
      TextView bottomTextPersonalcenter = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextPersonalcenter == null) {
        break missingId;
      }

      id = R.id.bottom_text_smartplay;
      TextView bottomTextSmartplay = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextSmartplay == null) {
        break missingId;
      }

      id = R.id.bottom_text_weekly;
      TextView bottomTextWeekly = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextWeekly == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new BottomLayoutBinding((LinearLayout) rootView, bottomImgHomepage,
          bottomImgPersonancenter, bottomImgSmartplay, bottomImgWeekly, bottomLayoutHomepage,
          bottomLayoutPersonalcenter, bottomLayoutSmartplay, bottomLayoutWeekly, bottomTextHomepage,
          bottomTextPersonalcenter, bottomTextSmartplay, bottomTextWeekly);
    }
    // Only a break reaches this point, so id is always the failing child's id, and its resource
    // name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
