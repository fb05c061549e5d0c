/*
 * Exercises the AGPS file-list request over HttpUtil against a LocalBackend that gets a fresh
 * instance and one added file in setUp. post puts the encrypted content into a one-field form,
 * posts it to GET_AGPS_FILE and parses the JSON reply into AgpsFileResult. The first test sends
 * properly signed content and expects flag 1, the added file listed last and a byte-for-byte
 * download, while a file the backend lacks downloads with -1. The second test alters the signed
 * text before encrypting it and expects flag 0.
 */
package com.yc.pedometer.agps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.wechat.MD5Sig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standin.backend.LocalBackend;

/**
 * The AGPS file list: the request is signed and RSA-encrypted (MD5Sig), posted to the vendor's
 * host, which the setting sends to the local backend; the listed files are then downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgpsFileServiceTest {
    private static final String GET_AGPS_FILE = "https://agps.vendor.example/ci-app/index.php/api/client/getAgpsFile";
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        // These four bytes are compared with the downloaded file's contents below.
        backend.addAgpsFile("gps_20261216.dat", new byte[]{1, 2, 3, 4});
    }

    @After
    public void tearDown() {
        backend.close();
    }

    private AgpsFileResult post(String content) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("content", content);
        return new Gson().fromJson(HttpUtil.doPost(GET_AGPS_FILE, form), AgpsFileResult.class);
    }

    @Test
    public void signedRequestListsTheFilesAndTheyDownload() throws Exception {
        AgpsFileResult result = post(MD5Sig.encryptionContent("{\"appkey\":\"k1\",\"package\":\"com.yc.gloryfit\",\"btname\":\"B1\",\"country\":\"DE\",\"gpsPlatform\":\"2\"}"));
        assertEquals(1, result.getFlag());
        // Taking the last entry keeps the test valid even if the backend lists other files before
        // the one added in setUp.
        AgpsFileResult.DatasBean added = result.getDatas().get(result.getDatas().size() - 1);
        assertEquals("gps_20261216.dat", added.getFilename());

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gps");
        // downloadFile returns 0 here and writes the file under the cache's gps folder; the next
        // line reads it back.
        assertEquals(0, HttpUtil.downloadFile(added.getUrl(), dir.getPath(), "gps_20261216.dat"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(dir, "gps_20261216.dat").toPath()));
        // A path the backend has no file for makes downloadFile return -1.
        assertEquals(-1, HttpUtil.downloadFile(backend.url() + "/agps/files/none.dat", dir.getPath(), "none.dat"));
    }

    @Test
    public void requestWhoseSignatureDoesNotMatchIsRefused() throws Exception {
        // md5EncodeContent returns the signed text without encrypting it, so the country can be
        // changed after signing. The altered text is then encrypted with the same RSA call, giving
        // a well-formed request whose signature no longer matches its content.
        String signed = MD5Sig.md5EncodeContent("{\"appkey\":\"k1\",\"country\":\"DE\"}");
        String tampered = signed.replace("\"DE\"", "\"FR\"");
        AgpsFileResult result = post(com.yc.pedometer.wechat.RSAUtils.encryptByPublicKeyForSplitForChinese(tampered));
        assertEquals(0, result.getFlag());
    }
}
