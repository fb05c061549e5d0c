/*
 * setUp installs a fresh watch, connects to it, and waits until face parameters are stored and the
 * sync click is enabled. Each test then picks a picture through the gallery and the cropper, and
 * syncs it. pickAndCrop answers the screen's pick request with a file URI, runs CropImageActivity
 * on the crop request the screen starts next, and hands the cropper's result back. customFaceOf
 * repeats this for CustomWatchFaceActivity and returns the dial received after the one held before
 * syncing, so two calls give two separate dials. Native graphics keep real pixels, so different
 * pictures give different bytes.
 */
package com.yc.pedometer.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.yc.gloryfit.R;
import com.yc.pedometer.onlinedial.acts.ImageWatchFaceActivity;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.ui.CustomWatchFaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/**
 * A picture the user picks in the gallery is cropped to the watch's screen and reaches the watch: as the custom face
 * (two pictures, two faces), and as the album face of a JX watch, which asks for the picture it lacks.
 * The results go back to the screens that asked, as Android hands them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures keep their pixels
public class OwnPictureWatchFaceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        watch = FreshWatch.install(app);
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).getBleService().connect(StandInWatch.ADDRESS, 20);
        // Both conditions are awaited because the tests click sync buttons as soon as setUp
        // returns.
        FreshWatch.waitFor(800, () -> SPUtil.getInstance().getWatchFaceParams() != null
                && com.yc.pedometer.column.GlobalVariable.SYNC_CLICK_ENABLE);
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects so the next setUp starts from a fresh, unlinked watch.
        FreshWatch.disconnect(app, 800);
    }

    /** The gallery answers the screen's pick with the picture; the cropper's result goes back to the screen. */
    private void pickAndCrop(Activity screen, String picture) {
        // getNextStartedActivityForResult removes the pending request. The second call below
        // therefore returns the crop request the screen starts after receiving the picture.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The URI carries the absolute path, so the file resolves whatever the relative path given
        // was.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture).getAbsoluteFile())));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper's result code and intent are read right after setup. They are returned under
        // the crop request so the screen matches them to it.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private byte[] customFaceOf(CustomWatchFaceActivity screen, String picture) throws Exception {
        android.widget.ImageView preview = screen.findViewById(R.id.mergeBitmap);
        // The drawable before picking is kept, and the wait below ends once the preview shows a
        // different one.
        Object shown = preview.getDrawable();
        screen.findViewById(R.id.dial_select_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
        pickAndCrop(screen, picture);
        FreshWatch.waitFor(500, () -> preview.getDrawable() != shown); // the face is drawn over the picture off the main thread
        // The earlier dial is compared by reference, so any newly received array ends the wait,
        // even one with equal bytes.
        byte[] before = watch.lastDial();
        screen.findViewById(R.id.syncWathch).performClick();
        FreshWatch.waitFor(1500, () -> watch.lastDial() != before);
        return watch.lastDial();
    }

    @Test
    public void twoPicturesMakeTwoCustomFaces() throws Exception {
        // The extra is the face bean as JSON; its picFolderPath names the custom template folder
        // the screen draws on.
        Intent intent = new Intent(app, CustomWatchFaceActivity.class).putExtra("image_watch_face_bean_key",
                "{\"id\":\"0\",\"pathStatus\":0,\"type\":\"2\",\"picFolderPath\":\"DialCustom/dial_1_circle_240x240\"}");
        CustomWatchFaceActivity screen = Robolectric.buildActivity(CustomWatchFaceActivity.class, intent).setup().get();
        // The paths are relative to the working directory; pickAndCrop makes them absolute.
        byte[] first = customFaceOf(screen, "src/main/res/drawable/image_watch_face_bg1.png");
        byte[] second = customFaceOf(screen, "src/main/res/drawable/image_watch_face_bg2.png");
        assertNotNull(first);
        assertNotNull(second);
        // Different bytes show that the second sync carried the second picture rather than a
        // repeat of the first.
        assertFalse(Arrays.equals(first, second));
    }

    @Test
    public void jxWatchAsksForTheAlbumPicture() throws Exception {
        ImageWatchFaceActivity screen = Robolectric.buildActivity(ImageWatchFaceActivity.class).setup().get();
        screen.findViewById(R.id.tv_select_pic).performClick();
        pickAndCrop(screen, "src/main/res/drawable/image_watch_face_bg2.png");
        screen.findViewById(R.id.tv_sync_watch_face).performClick();
        FreshWatch.waitFor(1500, () -> watch.lastDial() != null);
        // The album face arrives as an encoded image. Decoding it gives a bitmap whose size must
        // equal the watch's stored width and height.
        Bitmap sent = BitmapFactory.decodeByteArray(watch.lastDial(), 0, watch.lastDial().length);
        assertEquals(SPUtil.getInstance().getWatchFaceParams().getWidth(), sent.getWidth());
        assertEquals(SPUtil.getInstance().getWatchFaceParams().getHeight(), sent.getHeight());
    }
}
