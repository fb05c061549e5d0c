/*
 * Binds the watch display price layout: a LinearLayout root and nineteen required descendants.
 * These are two Buttons, five image views, two nested LinearLayouts, three RelativeLayouts, a
 * ProgressBar and six TextViews. Both inflate overloads inflate activity_watch_display_price and
 * pass the result to bind. bind checks the nineteen IDs in a fixed sequence and throws on the
 * first one absent, so construction happens only with every reference present. The children are
 * public final fields that callers read without further lookups, while the root stays private
 * behind getRoot.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yc.gloryfit.R;

public final class ActivityWatchDisplayPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btConfirmPayment;

  @NonNull
  public final Button btPayToBuy;

  @NonNull
  public final RoundedImageView ivPic;

  @NonNull
  public final ImageView ivSelectAlipayPayment;

  @NonNull
  public final ImageView ivSelectWechatPayment;

  @NonNull
  public final ImageView ivWatchFaceCollect;

  /**
   * llDisplayPrevice and llSelectPaymentMethod share the root's LinearLayout type but are separate
   * children found by ID, not the root itself.
   */
  @NonNull
  public final LinearLayout llDisplayPrevice;

  @NonNull
  public final LinearLayout llSelectPaymentMethod;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlAlipayPayment;

  @NonNull
  public final RelativeLayout rlSyncWatch;

  @NonNull
  public final RelativeLayout rlWechatPayment;

  @NonNull
  public final TextView tvDialName;

  @NonNull
  public final TextView tvDialName2;

  @NonNull
  public final TextView tvDownloadCount;

  @NonNull
  public final TextView tvDownloadPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSyncWatchFace;

  /**
   * Parameters mirror the field order. Several share a type, such as the two Buttons, three
   * RelativeLayouts or six TextViews, so reordering them here without changing the call in bind
   * still compiles but stores views in the wrong fields.
   */
  private ActivityWatchDisplayPriceBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button btConfirmPayment, @NonNull Button btPayToBuy, @NonNull RoundedImageView ivPic,
      @NonNull ImageView ivSelectAlipayPayment, @NonNull ImageView ivSelectWechatPayment,
      @NonNull ImageView ivWatchFaceCollect, @NonNull LinearLayout llDisplayPrevice,
      @NonNull LinearLayout llSelectPaymentMethod, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlAlipayPayment, @NonNull RelativeLayout rlSyncWatch,
      @NonNull RelativeLayout rlWechatPayment, @NonNull TextView tvDialName,
      @NonNull TextView tvDialName2, @NonNull TextView tvDownloadCount,
      @NonNull TextView tvDownloadPrice, @NonNull TextView tvPrice,
      @NonNull TextView tvSyncWatchFace) {
    this.rootView = rootView;
    this.back = back;
    this.btConfirmPayment = btConfirmPayment;
    this.btPayToBuy = btPayToBuy;
    this.ivPic = ivPic;
    this.ivSelectAlipayPayment = ivSelectAlipayPayment;
    this.ivSelectWechatPayment = ivSelectWechatPayment;
    this.ivWatchFaceCollect = ivWatchFaceCollect;
    this.llDisplayPrevice = llDisplayPrevice;
    this.llSelectPaymentMethod = llSelectPaymentMethod;
    this.progressBar = progressBar;
    this.rlAlipayPayment = rlAlipayPayment;
    this.rlSyncWatch = rlSyncWatch;
    this.rlWechatPayment = rlWechatPayment;
    this.tvDialName = tvDialName;
    this.tvDialName2 = tvDialName2;
    this.tvDownloadCount = tvDownloadCount;
    this.tvDownloadPrice = tvDownloadPrice;
    this.tvPrice = tvPrice;
    this.tvSyncWatchFace = tvSyncWatchFace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchDisplayPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root element's layout attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchDisplayPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false makes the inflater build layout params from it without
    // adding the view; the addView below attaches only on request.
    View root = inflater.inflate(R.layout.activity_watch_display_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchDisplayPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Nineteen lookups follow the same pattern. Each overwrites id first, so after a break id
      // holds exactly the ID that failed, and nothing after it is looked up.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bt_confirm_payment;
      Button btConfirmPayment = ViewBindings.findChildViewById(rootView, id);
      if (btConfirmPayment == null) {
        break missingId;
      }

      id = R.id.bt_pay_to_buy;
      Button btPayToBuy = ViewBindings.findChildViewById(rootView, id);
      if (btPayToBuy == null) {
        break missingId;
      }

      id = R.id.ivPic;
      RoundedImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      // The two selector images are found by their own IDs, separate from the RelativeLayout rows
      // looked up further down, so each image and each row needs its own ID in the layout.
      id = R.id.ivSelectAlipayPayment;
      ImageView ivSelectAlipayPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAlipayPayment == null) {
        break missingId;
      }

      id = R.id.ivSelectWechatPayment;
      ImageView ivSelectWechatPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectWechatPayment == null) {
        break missingId;
      }

      id = R.id.iv_watch_face_collect;
      ImageView ivWatchFaceCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchFaceCollect == null) {
        break missingId;
      }

      id = R.id.llDisplayPrevice;
      LinearLayout llDisplayPrevice = ViewBindings.findChildViewById(rootView, id);
      if (llDisplayPrevice == null) {
        break missingId;
      }

      id = R.id.llSelectPaymentMethod;
      LinearLayout llSelectPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (llSelectPaymentMethod == null) {
        break missingId;
      }

      // progressBar has the same ID name as in ActivityCustomWatchFaceBinding. Each binding
      // searches only under its own root, so the shared name does not mix the two screens' views.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_alipay_payment;
      RelativeLayout rlAlipayPayment = ViewBindings.findChildViewById(rootView, id);
      if (rlAlipayPayment == null) {
        break missingId;
      }

      id = R.id.rlSyncWatch;
      RelativeLayout rlSyncWatch = ViewBindings.findChildViewById(rootView, id);
      if (rlSyncWatch == null) {
        break missingId;
      }

      id = R.id.rl_wechat_payment;
      RelativeLayout rlWechatPayment = ViewBindings.findChildViewById(rootView, id);
      if (rlWechatPayment == null) {
        break missingId;
      }

      id = R.id.tvDialName;
      TextView tvDialName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialName == null) {
        break missingId;
      }

      // tvDialName and tvDialName2 are distinct IDs, and dropping either from the layout makes
      // bind throw even if the other is present.
      id = R.id.tvDialName2;
      TextView tvDialName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialName2 == null) {
        break missingId;
      }

      id = R.id.tvDownloadCount;
      TextView tvDownloadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadCount == null) {
        break missingId;
      }

      id = R.id.tvDownloadPrice;
      TextView tvDownloadPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_sync_watch_face;
      TextView tvSyncWatchFace = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncWatchFace == null) {
        break missingId;
      }

      // Every argument reaching this call has passed its null check, which is what the NonNull
      // annotations on the constructor and fields rely on.
      return new ActivityWatchDisplayPriceBinding((LinearLayout) rootView, back, btConfirmPayment,
          btPayToBuy, ivPic, ivSelectAlipayPayment, ivSelectWechatPayment, ivWatchFaceCollect,
          llDisplayPrevice, llSelectPaymentMethod, progressBar, rlAlipayPayment, rlSyncWatch,
          rlWechatPayment, tvDialName, tvDialName2, tvDownloadCount, tvDownloadPrice, tvPrice,
          tvSyncWatchFace);
    }
    // The message joins a fixed prefix with the resource name; for example, a missing
    // tv_sync_watch_face gives a message ending in id/tv_sync_watch_face.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
