/*
 * Maps the login screen's layout onto typed fields. Either inflate overload expands
 * R.layout.activity_login into a view tree and hands it to bind, which looks up twenty-four
 * required child views by id. The private constructor then stores those views with the root. bind
 * is the only way to reach the constructor, so a caller gets either a binding whose fields are all
 * non-null or an exception naming the first id that was not found. Every field is final and set
 * once, and the binding holds only view references.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.SuperEditText;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Top-level view of the tree that bind received; it is private and handed out through getRoot as
   * the ViewBinding contract requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below holds the view found under its matching id, for example etPhoneNum
   * under R.id.et_phone_num and mCheckBox under R.id.mCheckBox. None is ever null, because bind
   * throws before the constructor runs if any lookup fails.
   */
  @NonNull
  public final Button captchaCountDown;

  @NonNull
  public final SuperEditText etCaptcha;

  @NonNull
  public final SuperEditText etPhoneNum;

  @NonNull
  public final LinearLayout facebookLogin;

  @NonNull
  public final Button getCaptcha;

  @NonNull
  public final LinearLayout googleLogin;

  @NonNull
  public final ImageView ivFacebookLogin;

  @NonNull
  public final ImageView ivGoogleLogin;

  @NonNull
  public final ImageView ivQqLogin;

  @NonNull
  public final ImageView ivTwitterLogin;

  @NonNull
  public final ImageView ivWechatLogin;

  @NonNull
  public final Button jump;

  @NonNull
  public final LinearLayout llLoginList;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final Button login;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextView loginReasonPrompt;

  @NonNull
  public final TextView loginWay;

  @NonNull
  public final CheckBox mCheckBox;

  @NonNull
  public final LinearLayout qqLogin;

  @NonNull
  public final RelativeLayout rlLoginLine;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final LinearLayout twitterLogin;

  @NonNull
  public final LinearLayout wechatLogin;

  /**
   * Private, so instances come only from bind. It copies references without checking them and
   * relies on bind to have verified each one. Many parameters share a type, so their order must
   * line up with the single call in bind.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button captchaCountDown,
      @NonNull SuperEditText etCaptcha, @NonNull SuperEditText etPhoneNum,
      @NonNull LinearLayout facebookLogin, @NonNull Button getCaptcha,
      @NonNull LinearLayout googleLogin, @NonNull ImageView ivFacebookLogin,
      @NonNull ImageView ivGoogleLogin, @NonNull ImageView ivQqLogin,
      @NonNull ImageView ivTwitterLogin, @NonNull ImageView ivWechatLogin, @NonNull Button jump,
      @NonNull LinearLayout llLoginList, @NonNull LinearLayout llPrivacyPolicy,
      @NonNull Button login, @NonNull ProgressBar loginProgress,
      @NonNull TextView loginReasonPrompt, @NonNull TextView loginWay, @NonNull CheckBox mCheckBox,
      @NonNull LinearLayout qqLogin, @NonNull RelativeLayout rlLoginLine,
      @NonNull TextView tvPrivacyPolicy, @NonNull LinearLayout twitterLogin,
      @NonNull LinearLayout wechatLogin) {
    this.rootView = rootView;
    this.captchaCountDown = captchaCountDown;
    this.etCaptcha = etCaptcha;
    this.etPhoneNum = etPhoneNum;
    this.facebookLogin = facebookLogin;
    this.getCaptcha = getCaptcha;
    this.googleLogin = googleLogin;
    this.ivFacebookLogin = ivFacebookLogin;
    this.ivGoogleLogin = ivGoogleLogin;
    this.ivQqLogin = ivQqLogin;
    this.ivTwitterLogin = ivTwitterLogin;
    this.ivWechatLogin = ivWechatLogin;
    this.jump = jump;
    this.llLoginList = llLoginList;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.login = login;
    this.loginProgress = loginProgress;
    this.loginReasonPrompt = loginReasonPrompt;
    this.loginWay = loginWay;
    this.mCheckBox = mCheckBox;
    this.qqLogin = qqLogin;
    this.rlLoginLine = rlLoginLine;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.twitterLogin = twitterLogin;
    this.wechatLogin = wechatLogin;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent the inflater cannot build layout
   * params for the root, so the caller must place it, for example as a window's content.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: with true the inflater would return parent
    // instead of the new root, and bind would then search parent's tree. parent is still passed so
    // the root gets matching layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attachment is done by hand instead. parent must be non-null whenever attachToParent is true,
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in a fixed order inside the labeled block missingId. The first null breaks
   * out of the block and skips the constructor call, leaving id set to the id that failed. A tree
   * missing any one required view is rejected whole and never half-bound.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Declared before the block so its last assigned value survives the break and can be turned
    // into a readable resource name for the error.
    int id;
    missingId: {
      id = R.id.captcha_count_down;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. If rootView is not a ViewGroup, every lookup returns null and
      // captcha_count_down is the id reported missing. A match of the wrong type is not treated as
      // missing; the assignment throws ClassCastException instead.
      Button captchaCountDown = ViewBindings.findChildViewById(rootView, id);
      if (captchaCountDown == null) {
        break missingId;
      }

      id = R.id.et_captcha;
      SuperEditText etCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (etCaptcha == null) {
        break missingId;
      }

      id = R.id.et_phone_num;
      SuperEditText etPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.facebook_login;
      LinearLayout facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = R.id.get_captcha;
      Button getCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (getCaptcha == null) {
        break missingId;
      }

      id = R.id.google_login;
      LinearLayout googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.iv_facebook_login;
      ImageView ivFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookLogin == null) {
        break missingId;
      }

      id = R.id.iv_google_login;
      ImageView ivGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleLogin == null) {
        break missingId;
      }

      id = R.id.iv_qq_login;
      ImageView ivQqLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivQqLogin == null) {
        break missingId;
      }

      id = R.id.iv_twitter_login;
      ImageView ivTwitterLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivTwitterLogin == null) {
        break missingId;
      }

      id = R.id.iv_wechat_login;
      ImageView ivWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatLogin == null) {
        break missingId;
      }

      id = R.id.jump;
      Button jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.ll_login_list;
      LinearLayout llLoginList = ViewBindings.findChildViewById(rootView, id);
      if (llLoginList == null) {
        break missingId;
      }

      id = R.id.ll_privacy_policy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.login_reason_prompt;
      TextView loginReasonPrompt = ViewBindings.findChildViewById(rootView, id);
      if (loginReasonPrompt == null) {
        break missingId;
      }

      id = R.id.login_way;
      TextView loginWay = ViewBindings.findChildViewById(rootView, id);
      if (loginWay == null) {
        break missingId;
      }

      id = R.id.mCheckBox;
      CheckBox mCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mCheckBox == null) {
        break missingId;
      }

      id = R.id.qq_login;
      LinearLayout qqLogin = ViewBindings.findChildViewById(rootView, id);
      if (qqLogin == null) {
        break missingId;
      }

      id = R.id.rl_login_line;
      RelativeLayout rlLoginLine = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginLine == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.twitter_login;
      LinearLayout twitterLogin = ViewBindings.findChildViewById(rootView, id);
      if (twitterLogin == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      LinearLayout wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups returned views. The cast of rootView is
      // unchecked, so a root that is not a RelativeLayout throws ClassCastException here, after
      // the searches have already passed.
      return new ActivityLoginBinding((RelativeLayout) rootView, captchaCountDown, etCaptcha,
          etPhoneNum, facebookLogin, getCaptcha, googleLogin, ivFacebookLogin, ivGoogleLogin,
          ivQqLogin, ivTwitterLogin, ivWechatLogin, jump, llLoginList, llPrivacyPolicy, login,
          loginProgress, loginReasonPrompt, loginWay, mCheckBox, qqLogin, rlLoginLine,
          tvPrivacyPolicy, twitterLogin, wechatLogin);
    }
    // Example: if the layout lacks et_captcha, the break happens with id = R.id.et_captcha.
    // getResourceName then yields a name of the form package:id/et_captcha, and the exception
    // message is 'Missing required view with ID: ' followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view reaches the caller as a NullPointerException carrying that name, never as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
