/*
 * Binds the activity_test_order layout: a LinearLayout root holding a back ImageView and nine
 * Buttons. inflate builds the views from the layout and passes the root to bind. bind resolves all
 * ten children in a fixed order and returns a new instance, or throws NullPointerException with
 * the name of the first ID it could not find. getRoot here is typed LinearLayout, matching the
 * cast bind applies to the root.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityTestOrderBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast in bind; a root of any other class fails at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Each Button field is public and final. bind fills all nine, so none can be null on a returned
   * instance, and none can be reassigned after construction.
   */
  @NonNull
  public final Button cancelOrder;

  @NonNull
  public final Button createOrder;

  @NonNull
  public final Button createRefundOrder;

  @NonNull
  public final Button deleteOrder;

  @NonNull
  public final Button queryHistoryOrders;

  @NonNull
  public final Button queryOrderPayState;

  @NonNull
  public final Button queryRefundOrder;

  @NonNull
  public final Button querySignOrder;

  @NonNull
  public final Button updateOrder;

  /**
   * Private, so callers must go through bind or inflate, both of which run the null checks before
   * reaching here.
   */
  private ActivityTestOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button cancelOrder, @NonNull Button createOrder, @NonNull Button createRefundOrder,
      @NonNull Button deleteOrder, @NonNull Button queryHistoryOrders,
      @NonNull Button queryOrderPayState, @NonNull Button queryRefundOrder,
      @NonNull Button querySignOrder, @NonNull Button updateOrder) {
    this.rootView = rootView;
    this.back = back;
    this.cancelOrder = cancelOrder;
    this.createOrder = createOrder;
    this.createRefundOrder = createRefundOrder;
    this.deleteOrder = deleteOrder;
    this.queryHistoryOrders = queryHistoryOrders;
    this.queryOrderPayState = queryOrderPayState;
    this.queryRefundOrder = queryRefundOrder;
    this.querySignOrder = querySignOrder;
    this.updateOrder = updateOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false; the result is not added
    // to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView separately keeps root as the layout's
    // top view. A true attachToParent with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.activity_test_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestOrderBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in declaration order, each setting id first. The first null result breaks to
    // the throw below; if all succeed, the return inside the block exits before it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancelOrder;
      // The generic lookup takes its type from this assignment. A view under cancelOrder that is
      // not a Button would raise ClassCastException here instead of being reported as missing.
      Button cancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrder == null) {
        break missingId;
      }

      id = R.id.createOrder;
      Button createOrder = ViewBindings.findChildViewById(rootView, id);
      if (createOrder == null) {
        break missingId;
      }

      id = R.id.createRefundOrder;
      Button createRefundOrder = ViewBindings.findChildViewById(rootView, id);
      if (createRefundOrder == null) {
        break missingId;
      }

      id = R.id.deleteOrder;
      Button deleteOrder = ViewBindings.findChildViewById(rootView, id);
      if (deleteOrder == null) {
        break missingId;
      }

      id = R.id.queryHistoryOrders;
      Button queryHistoryOrders = ViewBindings.findChildViewById(rootView, id);
      if (queryHistoryOrders == null) {
        break missingId;
      }

      id = R.id.queryOrderPayState;
      Button queryOrderPayState = ViewBindings.findChildViewById(rootView, id);
      if (queryOrderPayState == null) {
        break missingId;
      }

      id = R.id.queryRefundOrder;
      Button queryRefundOrder = ViewBindings.findChildViewById(rootView, id);
      if (queryRefundOrder == null) {
        break missingId;
      }

      id = R.id.querySignOrder;
      Button querySignOrder = ViewBindings.findChildViewById(rootView, id);
      if (querySignOrder == null) {
        break missingId;
      }

      id = R.id.updateOrder;
      Button updateOrder = ViewBindings.findChildViewById(rootView, id);
      if (updateOrder == null) {
        break missingId;
      }

      // Builds the instance from the checked views. The root is cast to LinearLayout, which is the
      // type getRoot returns.
      return new ActivityTestOrderBinding((LinearLayout) rootView, back, cancelOrder, createOrder,
          createRefundOrder, deleteOrder, queryHistoryOrders, queryOrderPayState, queryRefundOrder,
          querySignOrder, updateOrder);
    }
    // Reached only by a break. For example, with only updateOrder missing, all nine earlier
    // lookups pass and the message names R.id.updateOrder's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
