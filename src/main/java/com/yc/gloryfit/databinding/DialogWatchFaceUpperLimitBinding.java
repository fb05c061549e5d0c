/*
 * Inflates or wraps the dialog_watch_face_upper_limit layout and exposes its LinearLayout root
 * with four children: a Button, an ImageView, a RecyclerView and a RelativeLayout. Both inflate
 * overloads pass the inflated root to bind. bind resolves the four ids in order and either returns
 * a fully populated binding or throws NullPointerException with the first missing id's resource
 * name.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class DialogWatchFaceUpperLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSyncWatch;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RelativeLayout rlTitle;

  private DialogWatchFaceUpperLimitBinding(@NonNull LinearLayout rootView,
      @NonNull Button btSyncWatch, @NonNull ImageView ivDialogClose,
      @NonNull RecyclerView mRecyclerView, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.btSyncWatch = btSyncWatch;
    this.ivDialogClose = ivDialogClose;
    this.mRecyclerView = mRecyclerView;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchFaceUpperLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatchFaceUpperLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that inflate yields the layout root itself.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_watch_face_upper_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchFaceUpperLimitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // bt_sync_watch is checked first, so a layout missing every id reports bt_sync_watch.
      id = R.id.bt_sync_watch;
      Button btSyncWatch = ViewBindings.findChildViewById(rootView, id);
      if (btSyncWatch == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      ImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Only reached with all four lookups non-null; the cast requires a LinearLayout root.
      return new DialogWatchFaceUpperLimitBinding((LinearLayout) rootView, btSyncWatch,
          ivDialogClose, mRecyclerView, rlTitle);
    }
    // Turns the int id left by the break into its resource name, e.g. package:id/rl_title when
    // only rl_title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
