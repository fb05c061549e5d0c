/*
 * Robolectric tests of the custom watch face path through shared singletons. PicUtils is pointed
 * at a dial folder and a path status, WatchFaceUtil builds a coloured preview and packs the dial
 * data, and WriteCommandToBLE receives the packed data and reports progress to a listener set
 * before the sync. setUp stores a 120*120 resolution before every test, so the dial folder names
 * and the preview width checked below have to agree with it. A separate test feeds a tagged byte
 * reply to OffLineVoiceProcessing and reads the parsed result back from SPUtil.
 */
package com.yc.pedometer.onlinedial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.yc.pedometer.olv.OlvDeviceAuthInfo;
import com.yc.pedometer.onlinedial.acts.WatchFaceUtil;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sdk.data.OffLineVoiceProcessing;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * A custom watch face built from a dial folder on storage is packed and handed to the BLE writer,
 * which reports its progress, and one from the app's own templates (assets) is packed too; and the
 * watch's tagged reply of the offline-voice state is read.
 * Runs in the app as it starts (MyApplication).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWatchFaceSyncTest {
    /**
     * JUnit gives each test a new directory and deletes it afterwards, so dial folders never carry
     * over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        SPUtil.getInstance().setResolutionWidthHeight("120*120");
    }

    /**
     * Creates one named sub-folder of a dial with a copy of a drawable PNG under the given picture
     * name and an empty config file. The source path is relative to the working directory, so the
     * tests must run from the module root. Files.copy throws if the target already exists, so each
     * part can be written only once per dial.
     */
    private void dialPart(File dial, String part, String picture, String config) throws Exception {
        File dir = new File(dial, part);
        dir.mkdirs();
        Files.copy(new File("src/main/res/drawable/image_watch_face_bg1.png").toPath(), new File(dir, picture).toPath());
        new File(dir, config).createNewFile();
    }

    @Test
    public void customFaceIsPackedAndSentWithProgress() throws Exception {
        File dial = new File(folder.getRoot(), "dial_1_circle_120x120");
        dialPart(dial, "background", "1.png", "config_120x120_0x0.txt");
        dialPart(dial, "preview", "1.png", "config_120x120_0x0.txt");
        dialPart(dial, "timehour", "0.png", "config_120x120_0x0.txt");

        // Status 1 goes with an absolute storage path here, while the asset test below uses status
        // 0 with an asset-relative path.
        PicUtils.getInstance().setFolderDial(folder.getRoot().getAbsolutePath());
        PicUtils.getInstance().setPathStatus(1);
        // A null background with a colour still yields a preview, and its width must match the
        // stored resolution of 120.
        Bitmap preview = WatchFaceUtil.getInstance().changeWatchFaceBackgroundAndColor(null, Color.RED);
        assertNotNull(preview);
        assertEquals(120, preview.getWidth());

        assertTrue(WatchFaceUtil.getInstance().dealWithWatchFaceCustomData());
        // The one-element array lets the lambda keep the last progress value; -1 means no callback
        // has come yet.
        final int[] last = {-1};
        WriteCommandToBLE.getInstance(RuntimeEnvironment.getApplication()).setWatchSyncProgressListener(progress -> last[0] = progress);
        // The listener has to be set before the sync call, and once the sync returns, the last
        // reported progress must be 100.
        assertTrue(WatchFaceUtil.getInstance().syncCustomDialData());
        assertEquals(100, last[0]);
        // the packed data is handed off once
        assertFalse(WatchFaceUtil.getInstance().syncCustomDialData());
    }

    @Test
    public void builtInTemplateIsPackedFromTheAssets() throws Exception {
        PicUtils.getInstance().setFolderDial("DialCustom/dial_1_circle_240x240");
        PicUtils.getInstance().setPathStatus(0);
        assertNotNull(PicUtils.getInstance().getDefaultPreviewAssetPath("DialCustom/dial_1_circle_240x240"));
        assertTrue(WatchFaceUtil.getInstance().dealWithWatchFaceCustomData());
    }

    @Test
    public void offLineVoiceAuthReplyIsReadByTag() {
        // After the first five bytes the reply is read as tag, length, value entries: 1,1,3 gives
        // state 3, 2,3,"abc" gives the device id, and 4,2,"en" gives the language type.
        byte[] reply = {0x01, (byte) 0xF1, (byte) 0xAA, 0x02, 0x00,
                1, 1, 3,
                2, 3, 'a', 'b', 'c',
                4, 2, 'e', 'n'};
        // The parser stores its result through SPUtil instead of returning it, so the test reads
        // it back from there.
        OffLineVoiceProcessing.getInstance().doAIWatchData01F1(reply);
        OlvDeviceAuthInfo info = SPUtil.getInstance().getOlvDeviceAuthInfo();
        assertEquals(3, info.getState());
        assertEquals("abc", info.getDeviceId());
        assertEquals("en", info.getLangType());
    }
}
