/*
 * Binds the activity_watch_face_free_more layout, rooted in a LinearLayout, to typed fields for
 * its back ImageView, its RecyclerView and its tv_edit TextView. The inflate overloads create the
 * tree, and bind then locates each child once. It returns a binding with every field set, or
 * throws a NullPointerException naming the first absent child.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityWatchFaceFreeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final TextView tvEdit;

  /**
   * Kept private so a binding cannot exist with any of its three views unset; bind is the only
   * caller.
   */
  private ActivityWatchFaceFreeMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView mRecyclerView, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.back = back;
    this.mRecyclerView = mRecyclerView;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchFaceFreeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchFaceFreeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with the parent used only for layout params; the following
    // check attaches it when requested, and a null parent there would throw.
    View root = inflater.inflate(R.layout.activity_watch_face_free_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchFaceFreeMoreBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so the labeled break carries the failing id out of the
    // block; any later lookups are skipped.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root view itself to
      // be a LinearLayout.
      return new ActivityWatchFaceFreeMoreBinding((LinearLayout) rootView, back, mRecyclerView,
          tvEdit);
    }
    // For example, if tv_edit is absent, the message ends with the resource name of R.id.tv_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
