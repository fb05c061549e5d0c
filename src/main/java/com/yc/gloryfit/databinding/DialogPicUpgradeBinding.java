/*
 * Inflates or wraps the dialog_pic_upgrade layout and exposes its root RelativeLayout plus eleven
 * child views as final fields. Both inflate overloads funnel into bind. bind looks up each child
 * by id in a fixed order and reaches the private constructor only once every lookup succeeds, so a
 * returned binding never holds a null view. A layout lacking any of the ids makes bind throw
 * NullPointerException naming the first missing id, instead of returning a partial binding.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;

public final class DialogPicUpgradeBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. bind casts the passed view to RelativeLayout, so any
   * other root type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final RoundedImageView ivPic;

  @NonNull
  public final LinearLayout llyout;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvSyncWatchFace;

  @NonNull
  public final TextView tvWatchFaceDownloadNumber;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so that bind is the only way in, which keeps the non-null guarantee on every field.
   */
  private DialogPicUpgradeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDialogClose,
      @NonNull RoundedImageView ivPic, @NonNull LinearLayout llyout,
      @NonNull RecyclerView mRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlPreview,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvSyncWatchFace,
      @NonNull TextView tvWatchFaceDownloadNumber, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivDialogClose = ivDialogClose;
    this.ivPic = ivPic;
    this.llyout = llyout;
    this.mRecyclerView = mRecyclerView;
    this.progressBar = progressBar;
    this.rlBottom = rlBottom;
    this.rlPreview = rlPreview;
    this.rlTitle = rlTitle;
    this.tvSyncWatchFace = tvSyncWatchFace;
    this.tvWatchFaceDownloadNumber = tvWatchFaceDownloadNumber;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPicUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPicUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs. A given parent still supplies layout params, and attaching by hand below reaches the
    // same end state.
    View root = inflater.inflate(R.layout.dialog_pic_upgrade, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPicUpgradeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before the lookup so that, on a break, id names exactly the view
      // that was absent. The order of these steps is the order in which absences are reported.
      id = R.id.iv_dialog_close;
      ImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.ivPic;
      RoundedImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.llyout;
      LinearLayout llyout = ViewBindings.findChildViewById(rootView, id);
      if (llyout == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_sync_watch_face;
      TextView tvSyncWatchFace = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncWatchFace == null) {
        break missingId;
      }

      id = R.id.tv_watch_face_download_number;
      TextView tvWatchFaceDownloadNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchFaceDownloadNumber == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast assumes the layout root
      // is a RelativeLayout.
      return new DialogPicUpgradeBinding((RelativeLayout) rootView, ivDialogClose, ivPic, llyout,
          mRecyclerView, progressBar, rlBottom, rlPreview, rlTitle, tvSyncWatchFace,
          tvWatchFaceDownloadNumber, txtTitle);
    }
    // Example: if iv_dialog_close is found but ivPic is not, id still holds R.id.ivPic and
    // getResourceName gives a name of the form package:id/ivPic. The message is then "Missing
    // required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
