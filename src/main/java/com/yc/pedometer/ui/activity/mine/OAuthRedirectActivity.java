/*
 * Handles the OAuth redirect that comes back to the app after Strava authorization. It reads the
 * code and state query parameters from the intent's URI and accepts the code only when its state
 * matches the one StravaActivity stored before opening the authorization page. An accepted code is
 * posted on EventBus as an EventBusStravaToken for StravaActivity to trade for a token. The
 * activity shows no UI and finishes in every case.
 */
package com.yc.pedometer.ui.activity.mine;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.watchface.eventbus.EventBusStravaToken;

import org.greenrobot.eventbus.EventBus;

public class OAuthRedirectActivity extends Activity {
    private final  String TAG = "OAuthRedirectActivity";
    // The state StravaActivity sent with its authorization request; only a redirect carrying it is taken, once.
    static String expectedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs only a fixed marker, not the code itself.
        UteLog.e(TAG, "Authorization code: " + "-----------"+" ");

        Uri uri = getIntent().getData();
        if (uri != null) {
            String authorizationCode = uri.getQueryParameter("code");
            // A redirect is accepted only when it has a code and a state equal to the stored one;
            // a missing code, a missing stored state or a different state all fall to the error
            // branch.
            if (authorizationCode != null && expectedState != null && expectedState.equals(uri.getQueryParameter("state"))) {
                // Cleared before posting, so a second redirect with the same state is rejected.
                expectedState = null;

                UteLog.e(TAG, "Authorization code received");

                //通过EventBus发出授权码，用于请求token
                EventBus.getDefault().post(new EventBusStravaToken(authorizationCode));

            } else {
                // Logs the provider's error parameter, which is null when the redirect carried no
                // error, for example when only the state did not match.
                String error = uri.getQueryParameter("error");
                UteLog.e(TAG, "Error: " + error);
            }
        }

        // Finishing in every case, including an intent with no URI, returns the user to the screen
        // below.
        finish(); // 结束当前Activity
    }
}
