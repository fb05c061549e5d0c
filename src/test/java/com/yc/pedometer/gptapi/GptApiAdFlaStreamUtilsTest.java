package com.yc.pedometer.gptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.yc.pedometer.gptapi.chat.AIPictureCallback;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.agent.LocalAgentService;

/** Provider 1's AI watch face: the draw styles are the service's drawing agents, and a prompt to the chosen style comes back as a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GptApiAdFlaStreamUtilsTest {

    @Test
    public void drawStylesAndAPictureFromThePrompt() throws Exception {
        LocalAgentService.start();
        SPUtil.getInstance().setDeviceAIProvider(2);
        SPUtil.getInstance().setBindDeviceStatus(1);
        SPUtil.getInstance().setLastConnectDeviceAddress("C0:FF:EE:00:00:01");
        GptApiAdFlaStreamUtils.getInstance();
        for (int i = 0; i < 1000 && !ReflectionHelpers.<Boolean>getStaticField(GptApiAdFlaStreamUtils.class, "initSuccess"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        CompletableFuture<String> styles = new CompletableFuture<>();
        GptApiUtils.getInstance().getAIWatchStyleOverseas(10, styles::complete);
        assertTrue(styles.get(20, TimeUnit.SECONDS), styles.get().contains("sttcyberFoQctbFEIz"));

        CompletableFuture<Bitmap> picture = new CompletableFuture<>();
        PictureRequestBody body = new PictureRequestBody();
        body.setContent("a red car");
        GptApiUtils.getInstance().aiImageWithBodyV3Overseas(body, new AIPictureCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                picture.complete(bitmap);
            }

            @Override
            public void onFail(int code, String message) {
                picture.completeExceptionally(new AssertionError(code + " " + message));
            }
        });
        Bitmap bitmap = picture.get(20, TimeUnit.SECONDS);
        assertEquals(16, bitmap.getWidth());
        assertEquals("a red car".hashCode() & 0xffffff, bitmap.getPixel(0, 0) & 0xffffff);
    }
}
