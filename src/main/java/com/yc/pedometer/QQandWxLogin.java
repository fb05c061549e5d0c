/*
 * Runs once on first open. Each click first checks the privacy checkbox; on the first consent it
 * stores the agreement and runs the setup it gates. It then signs in with QQ, checks for WeChat,
 * or skips sign-in. A QQ sign-in stores the returned openid and token. Every way into the app goes
 * through enterMain, which stores the login status, clears the first-open flag, starts
 * MainActivity and closes this screen.
 */
package com.yc.pedometer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityLoginBinding;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;

import org.json.JSONObject;

/**
 * First-open screen: agree to the privacy policy, then sign in with QQ or WeChat or go on
 * without signing in. Each way clears the first-open flag and opens MainActivity.
 */
public class QQandWxLogin extends BaseBindingActivity<ActivityLoginBinding> {
    private static final String TAG = "QQandWxLogin";
    private static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    @Override
    public void init() {
        // The checkbox starts from the stored consent, so a user who agreed before does not have
        // to tick it again.
        binding.mCheckBox.setChecked(SPUtil.getInstance().getAgreePrivacyPolicy());
        binding.loginProgress.setVisibility(View.GONE);
        // All five views share onClick; the two views for QQ and for WeChat each lead to the same
        // method.
        addClickListener(R.id.qq_login, R.id.iv_qq_login, R.id.wechat_login, R.id.iv_wechat_login, R.id.jump);
    }

    @Override
    public void onClick(View v) {
        // Every button is blocked until the box is ticked, and then only a toast shows.
        if (!binding.mCheckBox.isChecked()) {
            ToastUtils.showShort(mContext, StringUtil.getInstance().getStringResources(R.string.agree_privacy_policy_first));
            return;
        }
        // The stored flag keeps the setup to the first click after consent; later clicks skip it.
        if (!SPUtil.getInstance().getAgreePrivacyPolicy()) {
            SPUtil.getInstance().setAgreePrivacyPolicy(true);
            // The process started before the consent, so the setup it gates runs now
            ((MyApplication) getApplication()).initThirdPartyConfig();
        }
        switch (v.getId()) {
            case R.id.qq_login:
            case R.id.iv_qq_login:
                loginQQ();
                break;
            case R.id.wechat_login:
            case R.id.iv_wechat_login:
                loginWeChat();
                break;
            case R.id.jump:
                enterMain(SPUtil.LOGIN_STATUS_OTHERS);
                break;
        }
    }

    private void loginQQ() {
        binding.loginProgress.setVisibility(View.VISIBLE);
        // The progress bar shown here is hidden again in each of the three listener callbacks.
        Tencent.createInstance(QQ_APP_ID, getApplicationContext()).login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                binding.loginProgress.setVisibility(View.GONE);
                // The response is cast to JSONObject; optString gives an empty string when a key
                // is missing.
                JSONObject json = (JSONObject) response;
                LogUtils.i(TAG, "QQ login " + json);
                SPUtil.getInstance().setOpenID(json.optString("openid"));
                SPUtil.getInstance().setToken(json.optString("access_token"));
                // Marks the user as changed before entering the main screen.
                SPUtil.getInstance().setUserIsChange(true);
                enterMain(SPUtil.LOGIN_STATUS_QQ);
            }

            @Override
            public void onError(String error) {
                // On error or cancel the screen stays open and nothing is stored, so the user can
                // try again.
                binding.loginProgress.setVisibility(View.GONE);
                LogUtils.e(TAG, "QQ login error " + error);
            }

            @Override
            public void onCancel() {
                binding.loginProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * WeChat sign-in goes through the WeChat app; without it there is no way to sign in.
     */
    private void loginWeChat() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is how
            // the toast branch is chosen.
            getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            LogUtils.i(TAG, "WeChat installed, its sign-in SDK is not in the app");
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showShort(mContext, StringUtil.getInstance().getStringResources(R.string.no_apps_installed));
        }
    }

    /**
     * The status and the cleared first-open flag are stored before MainActivity starts; finish
     * removes this screen from the back stack.
     */
    private void enterMain(int loginStatus) {
        SPUtil.getInstance().setLoginStatus(loginStatus);
        SPUtil.getInstance().setFirstOpenApp(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
