/*
 * Binds the activity_scan_results layout to five typed child views under a LinearLayout root.
 * inflate builds the tree and delegates to bind, which looks up back, follow, head_portrait,
 * nick_name and rl_top in that order. bind throws on the first id it cannot find; otherwise it
 * hands the root and the five views to the private constructor. The object keeps only these final
 * references.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.CircleImageView;

public final class ActivityScanResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button follow;

  /**
   * Typed as the custom circular image class, so the view under head_portrait must be of that
   * class or a subclass. Otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView headPortrait;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final RelativeLayout rlTop;

  private ActivityScanResultsBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button follow, @NonNull CircleImageView headPortrait, @NonNull TextView nickName,
      @NonNull RelativeLayout rlTop) {
    this.rootView = rootView;
    this.back = back;
    this.follow = follow;
    this.headPortrait = headPortrait;
    this.nickName = nickName;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; attaching, if requested,
    // happens only in the check below.
    View root = inflater.inflate(R.layout.activity_scan_results, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanResultsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On the first null lookup, control leaves this block with id set to that lookup's id. For
    // example, a tree lacking nick_name finds back, follow and head_portrait first, then reports
    // nick_name.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.follow;
      Button follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.head_portrait;
      CircleImageView headPortrait = ViewBindings.findChildViewById(rootView, id);
      if (headPortrait == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root throws ClassCastException
      // here.
      return new ActivityScanResultsBinding((LinearLayout) rootView, back, follow, headPortrait,
          nickName, rlTop);
    }
    // Converts the failing id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
