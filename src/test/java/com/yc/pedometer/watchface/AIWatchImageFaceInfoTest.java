/*
 * Marks the watch connected with default face parameters, stores an ImageWatchFace whose max count
 * is 3, and opens AIWatchActivity. It then polls the main looper and the log for the screen's
 * result line. It checks both the logged error code and that the stored max count is still 3
 * afterwards.
 */
package com.yc.pedometer.watchface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yc.pedometer.onlinedial.acts.ImageWatchFace;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.ui.AIWatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The AI face screen opened with the watch connected asks for the watch's image-face info: no command answers it, so the screen gets 408 (not an error) and keeps the stored ImageWatchFace. */
@RunWith(RobolectricTestRunner.class)
public class AIWatchImageFaceInfoTest {

    @After
    public void tearDown() {
        // Both values go back to disconnected and no parameters, so later screens do not treat a
        // watch as linked.
        SPUtil.getInstance().setBleConnectStatus(false);
        SPUtil.getInstance().setWatchFaceParams(null);
    }

    @Test
    public void unansweredInfoKeepsTheStoredFace() throws Exception {
        SPUtil.getInstance().setBleConnectStatus(true);
        SPUtil.getInstance().setWatchFaceParams(new WatchFaceParams());
        ImageWatchFace stored = new ImageWatchFace();
        stored.setMaxCount(3);
        SPUtil.getInstance().setImageWatchFaceSp(stored);
        Robolectric.buildActivity(AIWatchActivity.class).setup();
        String answer = null;
        // At most 500 rounds of looper idle plus a 10 ms sleep, about five seconds in all. If the
        // line never appears, answer stays null and the equality check below fails.
        for (int i = 0; i < 500 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            answer = ShadowLog.getLogs().stream().map(log -> log.msg)
                    .filter(msg -> msg.startsWith("AI表盘 界面 getImageWatchFaceResult = ")).findFirst().orElse(null);
        }
        assertEquals("AI表盘 界面 getImageWatchFaceResult = {\"mErrorCode\":408}", answer);
        assertEquals(3, SPUtil.getInstance().getImageWatchFaceSp().getMaxCount());
    }
}
