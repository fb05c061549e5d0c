package com.yc.pedometer.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.backend.LocalBackend;

/** The Strava link: the browser's redirect hands the code to the open Strava screen, which stores the token; unbinding forgets it. */
@RunWith(RobolectricTestRunner.class)
public class StravaActivityTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    private static void await(BooleanSupplier done) {
        com.yc.pedometer.MainLooperAwait.await(10000, done);
    }

    @Test
    public void redirectCodeBindsAndUnbindForgetsTheToken() {
        StravaActivity strava = Robolectric.buildActivity(StravaActivity.class).setup().get();
        View unbind = strava.findViewById(R.id.unbundled_strava_fit);
        assertEquals(View.GONE, unbind.getVisibility());

        Robolectric.buildActivity(OAuthRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gloryfit://app.example?code=c0de"))).setup();
        await(() -> !TextUtils.isEmpty(SPUtil.getInstance().getStravaToken()));
        assertEquals("Bearer", SPUtil.getInstance().getStravaTokenType());
        assertEquals(View.VISIBLE, unbind.getVisibility());

        unbind.performClick();
        await(() -> TextUtils.isEmpty(SPUtil.getInstance().getStravaToken()));
        assertEquals(View.GONE, unbind.getVisibility());
    }
}
