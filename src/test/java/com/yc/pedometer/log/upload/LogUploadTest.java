package com.yc.pedometer.log.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.backend.LocalBackend;

/**
 * Log upload: a token from the vendor's token service, then the file into the "ram-ute-app"
 * bucket of the object storage, both answered by the local backend. The result is the upload's.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        // the uploader keeps the endpoint it was made with: an earlier test's upload (the weather log) made it with that test's server
        ReflectionHelpers.setStaticField(OssUploadFile.class, "instance", null);
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void logFileIsStoredUnderItsKeyAndRemovedLocally() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getCacheDir(), "weather.txt");
        Files.write(log.toPath(), "weather log".getBytes(StandardCharsets.UTF_8));

        assertTrue(OssUploadFile.getInstance(app).uploadFile(log.getPath(), log.getName(), "weatherLog"));

        assertEquals(1, backend.objectKeys().size());
        String key = backend.objectKeys().iterator().next();
        assertTrue(key, key.startsWith("ram-ute-app/Log/" + LogUploadUtils.getCalendar() + "/"));
        assertTrue(key, key.contains("/weatherLog/"));
        assertArrayEquals("weather log".getBytes(StandardCharsets.UTF_8), backend.object("ram-ute-app", key.substring("ram-ute-app/".length())));
        assertFalse(log.exists());
    }
}
