/*
 * Holds the custom watch face layout's views: a LinearLayout root and eight required children,
 * among them a RoundedImageView, a ProgressBar, a RecyclerView and a GridView. inflate builds the
 * tree from activity_custom_watch_face and forwards it to bind. bind checks each ID in declaration
 * order and only then constructs the binding through the private constructor. Callers that already
 * hold an inflated view can call bind directly. Either way, a missing view is reported as a
 * NullPointerException naming its resource.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;

public final class ActivityCustomWatchFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView dialReset;

  @NonNull
  public final TextView dialSelectPic;

  @NonNull
  public final RoundedImageView mergeBitmap;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvFontStyle;

  @NonNull
  public final TextView syncWathch;

  @NonNull
  public final GridView xxListView;

  private ActivityCustomWatchFaceBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView dialReset, @NonNull TextView dialSelectPic,
      @NonNull RoundedImageView mergeBitmap, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvFontStyle, @NonNull TextView syncWathch,
      @NonNull GridView xxListView) {
    this.rootView = rootView;
    this.back = back;
    this.dialReset = dialReset;
    this.dialSelectPic = dialSelectPic;
    this.mergeBitmap = mergeBitmap;
    this.progressBar = progressBar;
    this.rvFontStyle = rvFontStyle;
    this.syncWathch = syncWathch;
    this.xxListView = xxListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomWatchFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomWatchFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to resolve layout params. Attachment happens in the
    // addView below, before bind, so bind sees the same tree whether or not the root was attached.
    View root = inflater.inflate(R.layout.activity_custom_watch_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomWatchFaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, back first and xxListView last, and only the first absent ID
      // is reported. A layout missing both dial_reset and rvFontStyle therefore fails on
      // dial_reset.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.dial_reset;
      TextView dialReset = ViewBindings.findChildViewById(rootView, id);
      if (dialReset == null) {
        break missingId;
      }

      id = R.id.dial_select_pic;
      TextView dialSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (dialSelectPic == null) {
        break missingId;
      }

      id = R.id.mergeBitmap;
      // The generic lookup is assigned straight to the declared type, so an element with this ID
      // but a different view class fails with a ClassCastException rather than returning null.
      RoundedImageView mergeBitmap = ViewBindings.findChildViewById(rootView, id);
      if (mergeBitmap == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvFontStyle;
      RecyclerView rvFontStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvFontStyle == null) {
        break missingId;
      }

      id = R.id.syncWathch;
      TextView syncWathch = ViewBindings.findChildViewById(rootView, id);
      if (syncWathch == null) {
        break missingId;
      }

      id = R.id.xxListView;
      GridView xxListView = ViewBindings.findChildViewById(rootView, id);
      if (xxListView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; any break skips this line and falls through
      // to the exception below the block.
      return new ActivityCustomWatchFaceBinding((LinearLayout) rootView, back, dialReset,
          dialSelectPic, mergeBitmap, progressBar, rvFontStyle, syncWathch, xxListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
