/*
 * Binds fragment_watch_face_custom, a RelativeLayout root, to typed fields for its no_dial_tip
 * RelativeLayout and its xxListView, an OnlineDialGridView. The inflate overloads build the tree
 * and call bind. Bind finds both children once and returns a binding with both fields set, or
 * throws a NullPointerException naming the first missing id.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.onlinedial.OnlineDialGridView;

public final class FragmentWatchFaceCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout noDialTip;

  /**
   * Typed as OnlineDialGridView, so the view with id xxListView must be of that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final OnlineDialGridView xxListView;

  /**
   * Private so only bind, after both lookups succeed, can create a binding.
   */
  private FragmentWatchFaceCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout noDialTip, @NonNull OnlineDialGridView xxListView) {
    this.rootView = rootView;
    this.noDialTip = noDialTip;
    this.xxListView = xxListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchFaceCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchFaceCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_watch_face_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchFaceCustomBinding bind(@NonNull View rootView) {
    int id;
    // no_dial_tip is searched first, then xxListView; if no_dial_tip is missing, xxListView is not
    // looked up, and the message names no_dial_tip.
    missingId: {
      id = R.id.no_dial_tip;
      RelativeLayout noDialTip = ViewBindings.findChildViewById(rootView, id);
      if (noDialTip == null) {
        break missingId;
      }

      id = R.id.xxListView;
      OnlineDialGridView xxListView = ViewBindings.findChildViewById(rootView, id);
      if (xxListView == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout.
      return new FragmentWatchFaceCustomBinding((RelativeLayout) rootView, noDialTip, xxListView);
    }
    // Only a break from the labeled block reaches here, so id is the missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
