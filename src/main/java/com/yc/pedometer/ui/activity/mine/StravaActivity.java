/*
 * Screen for linking and unlinking a Strava account. Linking runs as follows: the bind row opens a
 * confirmation dialog, then stravaAuthorize stores a fresh random state and opens Strava's
 * authorization page in the browser. OAuthRedirectActivity then posts the returned code on
 * EventBus, and onEventBusStravaToken passes it to the presenter, which reports back through
 * oauthSuccess or oauthFailed. A saved token in SPUtil is what marks the account as bound, both
 * for the initial view and for skipping a new authorization. Unlinking asks the presenter to
 * cancel the authorization and, whatever the result, clears the saved tokens.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityStravaBinding;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.mine.StravaModelImpl;
import com.yc.pedometer.presenter.mine.StravaPresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.dialog.NormalTitleDialog;
import com.yc.pedometer.ui.view.mime.StravaView;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.ToastUtils;
import com.yc.pedometer.watchface.eventbus.EventBusStravaToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.UUID;

public class StravaActivity extends BaseVActivity<ActivityStravaBinding, StravaPresenter> implements StravaView {
    ActivityResultLauncher<Intent> resultLauncher = null;

    @Override
    public void init() {
        addClickListener(R.id.back,  //返回
                R.id.rl_bind_strava_fit, //绑定
                R.id.unbundled_strava_fit  // 取消授权
        );

        // The result launcher is registered during init, before the activity is started, which is
        // when registerForActivityResult must be called.
        initActivityResult();
        initView();
    }

    private void initView() {
        // A non-empty saved token counts as bound and shows the unbind control; otherwise the
        // screen shows unbound and hides it.
        if (!TextUtils.isEmpty(SPUtil.getInstance().getStravaToken())) {
            binding.stravaFitBindStatus.setText(getString(R.string.bind));
            binding.unbundledStravaFit.setVisibility(View.VISIBLE);
        } else {
            binding.stravaFitBindStatus.setText(getString(R.string.unbind));
            binding.unbundledStravaFit.setVisibility(View.GONE);
        }
    }

    private void initActivityResult() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            UteLog.d("StravaActivity result.getResultCode 授权返回 ");
            if (result.getData() != null) {
                // A result with no data or an empty token extra is ignored; otherwise the token is
                // passed to the same presenter call the EventBus path uses.
                String token = result.getData().getStringExtra("Strava.STRAVA_TOKEN");
                if (!TextUtils.isEmpty(token)) {
                    mPresenter.getStravaToken(token);
                }
            }
        });
    }

    @Override
    protected boolean registerEventBus() {
        // Returns true to enable EventBus registration through the base activity, which the
        // subscriber below needs to receive the code posted by OAuthRedirectActivity.
        return true;
    }

    @Override
    public StravaPresenter getPresenter() {
        return new StravaPresenter(new StravaModelImpl(), this);
    }

    /**
     * Runs on the main thread, so the presenter call and the UI callbacks it triggers can update
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusStravaToken(EventBusStravaToken event) {
        UteLog.d("StravaActivity result.getResultCode 授权返回 ");
        // 在这里处理事件数据
        mPresenter.getStravaToken(event.getToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

            case R.id.rl_bind_strava_fit:
                showStravaTips();
                break;
            case R.id.unbundled_strava_fit:
                unbindAuthStrava();
                break;
            default:
                break;
        }
    }

    private void showStravaTips() {
        String okString = this.getString(R.string.dialog_ok);
        String sportDetailString = this.getString(R.string.strava_binding_tips);

        NormalTitleDialog dialog = new NormalTitleDialog(this);
        dialog.show();
        // Confirming starts authorization before the dialog closes; cancelling only closes it.
        dialog.setPositiveButton(okString, (dialog1, which) -> {
            toAuthStrava();
            dialog1.dismiss();
        });
        dialog.setNegativeButton(this.getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss());
        dialog.setTitle(okString);
        dialog.setComment1(sportDetailString);
    }

    private void toAuthStrava() {
        // With a token already saved, only a "bound" toast is shown and no new authorization is
        // started.
        if(!TextUtils.isEmpty(SPUtil.getInstance().getStravaToken())){
            ToastUtils.showShort(this,getString(R.string.bind));
        } else {
            stravaAuthorize();
        }
    }

    private void stravaAuthorize() {
        // The random state is stored in OAuthRedirectActivity before the page opens, so the
        // redirect can be matched to this request; each call replaces any earlier state, so only
        // the latest request's redirect is accepted.
        OAuthRedirectActivity.expectedState = UUID.randomUUID().toString();
        Uri uri = Uri.parse("https://www.strava.com/oauth/mobile/authorize").buildUpon()
                .appendQueryParameter("client_id", "YOUR_STRAVA_CLIENT_ID")
                .appendQueryParameter("redirect_uri", "gloryfit://app.example")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "auto")
                .appendQueryParameter("scope", "activity:write,read")
                .appendQueryParameter("state", OAuthRedirectActivity.expectedState)
                .build();

        String urlString = uri.toString();
        UteLog.e("OAuthRedirectActivity", " " + urlString);

        // 使用浏览器打开授权页面
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The page opens in an external app; the result arrives later through
        // OAuthRedirectActivity, not through an activity result.
        startActivity(intent);

    }

    private void unbindAuthStrava() {
        // The presenter reports back through cancelOauthSuccess or cancelOFailed, and both clear
        // the local binding.
        mPresenter.cancelStravaOauth();
    }

    @Override
    public void dismissLoading() {
        ShowAlphaDialog.dismissProgressDialog();
    }

    @Override
    public void showLoading() {
        ShowAlphaDialog.startProgressDialog("", this);
    }

    @Override
    public void oauthSuccess() {
        binding.stravaFitBindStatus.setText(getString(R.string.bind));
        binding.unbundledStravaFit.setVisibility(View.VISIBLE);
    }

    @Override
    public void oauthFailed() {
        binding.stravaFitBindStatus.setText(getString(R.string.unbind));
        binding.unbundledStravaFit.setVisibility(View.GONE);
    }

    @Override
    public void cancelOauthSuccess() {
        // Success and failure are handled the same way, so the local tokens are cleared even if
        // the remote cancel fails.
        cancelOFailed();
    }

    @Override
    public void cancelOFailed() {
        // Both the access token and the refresh token are emptied; the empty token is what
        // initView and toAuthStrava read as unbound.
        SPUtil.getInstance().setStravaToken("");
        SPUtil.getInstance().setStravaRefreshToken("");
        binding.stravaFitBindStatus.setText(getString(R.string.unbind));
        binding.unbundledStravaFit.setVisibility(View.GONE);
    }
}
