/*
 * Inflates or wraps the watch-face management layout and hands back typed, non-null references to
 * its three RecyclerViews, three RelativeLayout headers and the no-dial tip. Both inflate
 * overloads end in bind. bind looks up each child by ID in a fixed order and builds an instance
 * only when all seven are found; otherwise it throws an exception naming the first ID it could not
 * find. Every field is final, so a binding keeps pointing at the same views for its whole life.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class FragmentWatchFaceManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mBoughtRecyclerView;

  @NonNull
  public final RecyclerView mCollectRecyclerView;

  @NonNull
  public final RecyclerView mFreeRecyclerView;

  @NonNull
  public final RelativeLayout noDialTip;

  @NonNull
  public final RelativeLayout rlTitleBought;

  @NonNull
  public final RelativeLayout rlTitleCollect;

  @NonNull
  public final RelativeLayout rlTitleFree;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private FragmentWatchFaceManageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mBoughtRecyclerView, @NonNull RecyclerView mCollectRecyclerView,
      @NonNull RecyclerView mFreeRecyclerView, @NonNull RelativeLayout noDialTip,
      @NonNull RelativeLayout rlTitleBought, @NonNull RelativeLayout rlTitleCollect,
      @NonNull RelativeLayout rlTitleFree) {
    this.rootView = rootView;
    this.mBoughtRecyclerView = mBoughtRecyclerView;
    this.mCollectRecyclerView = mCollectRecyclerView;
    this.mFreeRecyclerView = mFreeRecyclerView;
    this.noDialTip = noDialTip;
    this.rlTitleBought = rlTitleBought;
    this.rlTitleCollect = rlTitleCollect;
    this.rlTitleFree = rlTitleFree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchFaceManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchFaceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // instead of the layout root, and bind needs the layout root. Passing parent still lets the
    // root's layout params be built for that container.
    View root = inflater.inflate(R.layout.fragment_watch_face_manage, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchFaceManageBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID of the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.mBoughtRecyclerView;
      // findChildViewById searches beneath rootView, and a null result means the inflated layout
      // has no view with this ID.
      RecyclerView mBoughtRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mBoughtRecyclerView == null) {
        break missingId;
      }

      id = R.id.mCollectRecyclerView;
      RecyclerView mCollectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mCollectRecyclerView == null) {
        break missingId;
      }

      id = R.id.mFreeRecyclerView;
      RecyclerView mFreeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mFreeRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_dial_tip;
      RelativeLayout noDialTip = ViewBindings.findChildViewById(rootView, id);
      if (noDialTip == null) {
        break missingId;
      }

      id = R.id.rl_title_bought;
      RelativeLayout rlTitleBought = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBought == null) {
        break missingId;
      }

      id = R.id.rl_title_collect;
      RelativeLayout rlTitleCollect = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleCollect == null) {
        break missingId;
      }

      id = R.id.rl_title_free;
      RelativeLayout rlTitleFree = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleFree == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here rather than a missing-view error.
      return new FragmentWatchFaceManageBinding((LinearLayout) rootView, mBoughtRecyclerView,
          mCollectRecyclerView, mFreeRecyclerView, noDialTip, rlTitleBought, rlTitleCollect,
          rlTitleFree);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, a missing
    // no_dial_tip produces a message ending in id/no_dial_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
