/*
 * Binds the activity_third_party_program layout to fourteen typed views under a RelativeLayout
 * root: six ImageViews, seven RelativeLayouts and one TextView. inflate builds the tree from the
 * layout and hands the root to bind. bind looks up each child by ID in a fixed order, returns a
 * new instance only after all fourteen are found, and otherwise throws NullPointerException naming
 * the first absent ID. getRoot returns the root and the public fields give the children.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityThirdPartyProgramBinding implements ViewBinding {
  /**
   * The root passed to bind, already cast to RelativeLayout, and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The six ImageView fields (back plus the five icon fields) are each found under their own ID,
   * such as icon_alipay for iconAlipay.
   */
  @NonNull
  public final ImageView iconAlipay;

  @NonNull
  public final ImageView iconHealthConnectEnter;

  @NonNull
  public final ImageView iconStrava;

  @NonNull
  public final ImageView iconTmallGenie;

  @NonNull
  public final ImageView iconWechatInterface;

  /**
   * rlAlipay, rlHealthConnect, rlStrava, rlTitle, rlTmallGenie and rlTop are RelativeLayouts
   * matched by the snake_case form of their names.
   */
  @NonNull
  public final RelativeLayout rlAlipay;

  @NonNull
  public final RelativeLayout rlHealthConnect;

  @NonNull
  public final RelativeLayout rlStrava;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTmallGenie;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvNext;

  /**
   * Unlike the other RelativeLayout fields, this one has no rl prefix; it is found under the ID
   * wechat_interface.
   */
  @NonNull
  public final RelativeLayout wechatInterface;

  /**
   * Private; takes the root and then the fourteen children in the same order bind resolves them,
   * so every argument has been null-checked first.
   */
  private ActivityThirdPartyProgramBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull ImageView iconAlipay,
      @NonNull ImageView iconHealthConnectEnter, @NonNull ImageView iconStrava,
      @NonNull ImageView iconTmallGenie, @NonNull ImageView iconWechatInterface,
      @NonNull RelativeLayout rlAlipay, @NonNull RelativeLayout rlHealthConnect,
      @NonNull RelativeLayout rlStrava, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTmallGenie, @NonNull RelativeLayout rlTop, @NonNull TextView tvNext,
      @NonNull RelativeLayout wechatInterface) {
    this.rootView = rootView;
    this.back = back;
    this.iconAlipay = iconAlipay;
    this.iconHealthConnectEnter = iconHealthConnectEnter;
    this.iconStrava = iconStrava;
    this.iconTmallGenie = iconTmallGenie;
    this.iconWechatInterface = iconWechatInterface;
    this.rlAlipay = rlAlipay;
    this.rlHealthConnect = rlHealthConnect;
    this.rlStrava = rlStrava;
    this.rlTitle = rlTitle;
    this.rlTmallGenie = rlTmallGenie;
    this.rlTop = rlTop;
    this.tvNext = tvNext;
    this.wechatInterface = wechatInterface;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdPartyProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root has no container-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdPartyProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate. The add happens just below, which keeps root as
    // the layout's own top view for bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_third_party_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdPartyProgramBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each of the fourteen lookups stores its ID in id and breaks out on null. For
    // example, if rl_top and wechat_interface were both absent, rl_top would be reported, since it
    // is checked twelfth and wechat_interface fourteenth.
    missingId: {
      id = R.id.back;
      // findChildViewById takes its type from the assignment, so a view of the wrong class under
      // an ID raises ClassCastException rather than being reported as missing.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.icon_alipay;
      ImageView iconAlipay = ViewBindings.findChildViewById(rootView, id);
      if (iconAlipay == null) {
        break missingId;
      }

      id = R.id.icon_health_connect_enter;
      ImageView iconHealthConnectEnter = ViewBindings.findChildViewById(rootView, id);
      if (iconHealthConnectEnter == null) {
        break missingId;
      }

      id = R.id.icon_strava;
      ImageView iconStrava = ViewBindings.findChildViewById(rootView, id);
      if (iconStrava == null) {
        break missingId;
      }

      id = R.id.icon_tmall_genie;
      ImageView iconTmallGenie = ViewBindings.findChildViewById(rootView, id);
      if (iconTmallGenie == null) {
        break missingId;
      }

      id = R.id.icon_wechat_interface;
      ImageView iconWechatInterface = ViewBindings.findChildViewById(rootView, id);
      if (iconWechatInterface == null) {
        break missingId;
      }

      id = R.id.rl_alipay;
      RelativeLayout rlAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rlAlipay == null) {
        break missingId;
      }

      id = R.id.rl_health_connect;
      RelativeLayout rlHealthConnect = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthConnect == null) {
        break missingId;
      }

      id = R.id.rl_strava;
      RelativeLayout rlStrava = ViewBindings.findChildViewById(rootView, id);
      if (rlStrava == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_tmall_genie;
      RelativeLayout rlTmallGenie = ViewBindings.findChildViewById(rootView, id);
      if (rlTmallGenie == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.wechat_interface;
      RelativeLayout wechatInterface = ViewBindings.findChildViewById(rootView, id);
      if (wechatInterface == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. The cast requires the layout's top
      // view to be a RelativeLayout.
      return new ActivityThirdPartyProgramBinding((RelativeLayout) rootView, back, iconAlipay,
          iconHealthConnectEnter, iconStrava, iconTmallGenie, iconWechatInterface, rlAlipay,
          rlHealthConnect, rlStrava, rlTitle, rlTmallGenie, rlTop, tvNext, wechatInterface);
    }
    // Reached only through a break. id still holds the failed lookup's R.id value, and
    // getResourceName turns it into the name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
