/*
 * Binds fragment_watch_face_image, a LinearLayout root, to eighteen typed child fields: rounded
 * and plain image views, relative layouts, a GridView, a ProgressBar, a RecyclerView and several
 * TextViews. Three of the image fields use RoundedImageView from the roundedimageview library, so
 * those ids must hold views of that class. The inflate overloads create the tree and pass it to
 * bind. Bind resolves all eighteen children in field order and returns a binding only if every one
 * is found. Otherwise it throws a NullPointerException naming the first missing id, so callers
 * never see a partly filled binding.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

public final class FragmentWatchFaceImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both this field and ivSetDateTop are RoundedImageView fields; their ids use snake case, unlike
   * the camel-case ids of most other fields, and bind refers to each R.id constant exactly as the
   * layout names it.
   */
  @NonNull
  public final RoundedImageView ivSetDateBottom;

  /**
   * Plain ImageView fields, bound from the camel-case ids ivSetDateBottomBond and
   * ivSetDateTopBond.
   */
  @NonNull
  public final ImageView ivSetDateBottomBond;

  @NonNull
  public final RoundedImageView ivSetDateTop;

  @NonNull
  public final ImageView ivSetDateTopBond;

  @NonNull
  public final LinearLayout llFontColor;

  /**
   * A GridView, not a RecyclerView, so adapters set on it must be ListAdapter implementations.
   */
  @NonNull
  public final GridView mFontGridView;

  /**
   * Bound from the progressBar id; the view must be a ProgressBar, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The third RoundedImageView field, bound from the rivImageWatchFacePreview id.
   */
  @NonNull
  public final RoundedImageView rivImageWatchFacePreview;

  /**
   * Together with rlPreviewWidgetBottom and rlPreviewWidgetTop, these are the three RelativeLayout
   * fields.
   */
  @NonNull
  public final RelativeLayout rlImageWatchFacePreview;

  @NonNull
  public final RelativeLayout rlPreviewWidgetBottom;

  @NonNull
  public final RelativeLayout rlPreviewWidgetTop;

  /**
   * The only RecyclerView in this layout, bound from the rvImageWatchFaceBg id.
   */
  @NonNull
  public final RecyclerView rvImageWatchFaceBg;

  /**
   * The first of six TextView fields; the last of them, tvSyncWatchFace, is bound from the
   * snake-case id tv_sync_watch_face.
   */
  @NonNull
  public final TextView tvFontColor;

  @NonNull
  public final TextView tvPreviewDateBottom;

  @NonNull
  public final TextView tvPreviewDateTop;

  @NonNull
  public final TextView tvPreviewTimeBottom;

  @NonNull
  public final TextView tvPreviewTimeTop;

  @NonNull
  public final TextView tvSyncWatchFace;

  /**
   * Private so only bind can build it; the parameter order must match both the field order and the
   * argument order in bind's return statement.
   */
  private FragmentWatchFaceImageBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivSetDateBottom, @NonNull ImageView ivSetDateBottomBond,
      @NonNull RoundedImageView ivSetDateTop, @NonNull ImageView ivSetDateTopBond,
      @NonNull LinearLayout llFontColor, @NonNull GridView mFontGridView,
      @NonNull ProgressBar progressBar, @NonNull RoundedImageView rivImageWatchFacePreview,
      @NonNull RelativeLayout rlImageWatchFacePreview,
      @NonNull RelativeLayout rlPreviewWidgetBottom, @NonNull RelativeLayout rlPreviewWidgetTop,
      @NonNull RecyclerView rvImageWatchFaceBg, @NonNull TextView tvFontColor,
      @NonNull TextView tvPreviewDateBottom, @NonNull TextView tvPreviewDateTop,
      @NonNull TextView tvPreviewTimeBottom, @NonNull TextView tvPreviewTimeTop,
      @NonNull TextView tvSyncWatchFace) {
    this.rootView = rootView;
    this.ivSetDateBottom = ivSetDateBottom;
    this.ivSetDateBottomBond = ivSetDateBottomBond;
    this.ivSetDateTop = ivSetDateTop;
    this.ivSetDateTopBond = ivSetDateTopBond;
    this.llFontColor = llFontColor;
    this.mFontGridView = mFontGridView;
    this.progressBar = progressBar;
    this.rivImageWatchFacePreview = rivImageWatchFacePreview;
    this.rlImageWatchFacePreview = rlImageWatchFacePreview;
    this.rlPreviewWidgetBottom = rlPreviewWidgetBottom;
    this.rlPreviewWidgetTop = rlPreviewWidgetTop;
    this.rvImageWatchFaceBg = rvImageWatchFaceBg;
    this.tvFontColor = tvFontColor;
    this.tvPreviewDateBottom = tvPreviewDateBottom;
    this.tvPreviewDateTop = tvPreviewDateTop;
    this.tvPreviewTimeBottom = tvPreviewTimeBottom;
    this.tvPreviewTimeTop = tvPreviewTimeTop;
    this.tvSyncWatchFace = tvSyncWatchFace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached root for callers that place the view themselves.
   */
  @NonNull
  public static FragmentWatchFaceImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchFaceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; the check below performs the
    // attach.
    View root = inflater.inflate(R.layout.fragment_watch_face_image, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchFaceImageBinding bind(@NonNull View rootView) {
    int id;
    // Eighteen lookups run in field order, and each reassigns id first. For example, if
    // tvPreviewDateTop is missing, the first thirteen children are found, id holds
    // R.id.tvPreviewDateTop when the break fires, and the last three lookups are skipped.
    missingId: {
      id = R.id.iv_set_date_bottom;
      RoundedImageView ivSetDateBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivSetDateBottom == null) {
        break missingId;
      }

      // The id constants mix snake case and camel case, following the layout, so renaming an id in
      // the layout changes the constant used here.
      id = R.id.ivSetDateBottomBond;
      ImageView ivSetDateBottomBond = ViewBindings.findChildViewById(rootView, id);
      if (ivSetDateBottomBond == null) {
        break missingId;
      }

      id = R.id.iv_set_date_top;
      RoundedImageView ivSetDateTop = ViewBindings.findChildViewById(rootView, id);
      if (ivSetDateTop == null) {
        break missingId;
      }

      id = R.id.ivSetDateTopBond;
      ImageView ivSetDateTopBond = ViewBindings.findChildViewById(rootView, id);
      if (ivSetDateTopBond == null) {
        break missingId;
      }

      id = R.id.llFontColor;
      LinearLayout llFontColor = ViewBindings.findChildViewById(rootView, id);
      if (llFontColor == null) {
        break missingId;
      }

      id = R.id.mFontGridView;
      GridView mFontGridView = ViewBindings.findChildViewById(rootView, id);
      if (mFontGridView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rivImageWatchFacePreview;
      RoundedImageView rivImageWatchFacePreview = ViewBindings.findChildViewById(rootView, id);
      if (rivImageWatchFacePreview == null) {
        break missingId;
      }

      id = R.id.rlImageWatchFacePreview;
      RelativeLayout rlImageWatchFacePreview = ViewBindings.findChildViewById(rootView, id);
      if (rlImageWatchFacePreview == null) {
        break missingId;
      }

      id = R.id.rlPreviewWidgetBottom;
      RelativeLayout rlPreviewWidgetBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewWidgetBottom == null) {
        break missingId;
      }

      id = R.id.rlPreviewWidgetTop;
      RelativeLayout rlPreviewWidgetTop = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewWidgetTop == null) {
        break missingId;
      }

      id = R.id.rvImageWatchFaceBg;
      RecyclerView rvImageWatchFaceBg = ViewBindings.findChildViewById(rootView, id);
      if (rvImageWatchFaceBg == null) {
        break missingId;
      }

      id = R.id.tvFontColor;
      TextView tvFontColor = ViewBindings.findChildViewById(rootView, id);
      if (tvFontColor == null) {
        break missingId;
      }

      id = R.id.tvPreviewDateBottom;
      TextView tvPreviewDateBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewDateBottom == null) {
        break missingId;
      }

      id = R.id.tvPreviewDateTop;
      TextView tvPreviewDateTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewDateTop == null) {
        break missingId;
      }

      id = R.id.tvPreviewTimeBottom;
      TextView tvPreviewTimeBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTimeBottom == null) {
        break missingId;
      }

      id = R.id.tvPreviewTimeTop;
      TextView tvPreviewTimeTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTimeTop == null) {
        break missingId;
      }

      // The last lookup; it is reached only after the seventeen earlier lookups succeed.
      id = R.id.tv_sync_watch_face;
      TextView tvSyncWatchFace = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncWatchFace == null) {
        break missingId;
      }

      // Every argument is non-null by this point; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new FragmentWatchFaceImageBinding((LinearLayout) rootView, ivSetDateBottom,
          ivSetDateBottomBond, ivSetDateTop, ivSetDateTopBond, llFontColor, mFontGridView,
          progressBar, rivImageWatchFacePreview, rlImageWatchFacePreview, rlPreviewWidgetBottom,
          rlPreviewWidgetTop, rvImageWatchFaceBg, tvFontColor, tvPreviewDateBottom,
          tvPreviewDateTop, tvPreviewTimeBottom, tvPreviewTimeTop, tvSyncWatchFace);
    }
    // getResourceName turns the first missing child's numeric id into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
