/*
 * Drives file-processing tasks end to end. The create helper starts either an ASR task from an
 * audio file or a text summary task, and blocks until the creation callback yields a task id or an
 * "error <code>" string. The poll helper registers a status listener, queues the id for querying
 * and collects every status line until success or failure arrives. Tests start the SDK and bind or
 * unbind a device before calling create, then poll, so each outcome depends on that setup order.
 */
package com.pellanex.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IFileProcessingManager;
import com.pellanex.sdk.api.IFileTaskCreatedCallback;
import com.pellanex.sdk.api.ITaskProcessStatusListener;
import com.pellanex.sdk.core.model.FileTaskResult;
import com.pellanex.sdk.req.LanguageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileProcessingManagerTest {

    /**
     * A non-null file selects the ASR path and the text is ignored; with a null file the text
     * becomes a summary task, so callers pass exactly one of the two.
     */
    private static String create(File file, String text) throws Exception {
        String[] out = new String[1];
        CountDownLatch created = new CountDownLatch(1);
        IFileTaskCreatedCallback callback = new IFileTaskCreatedCallback() {
            @Override
            public void onTaskCreated(String taskId) {
                out[0] = taskId;
                created.countDown();
            }

            @Override
            public void onError(int code, String message) {
                // Errors come back through the same string as ids, prefixed "error ", which the
                // tests match on, e.g. "error -1002".
                out[0] = "error " + code;
                created.countDown();
            }
        };
        IFileProcessingManager manager = StarBurstSdk.getInstance().getClientApi().getFileProcessingManager();
        if (file != null) {
            manager.createFileAsrTask(file, LanguageType.EN_US, true, false, 16000, "pcm", "raw", callback);
        } else {
            manager.createTextSummaryTask(text, null, callback);
        }
        SdkTestEnv.await(created);
        return out[0];
    }

    /**
     * Processing updates only append, while success or failure also release the latch, so the
     * returned list holds every update seen up to the first final result, in arrival order.
     */
    private static List<String> poll(String taskId) throws Exception {
        List<String> seen = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        IFileProcessingManager manager = StarBurstSdk.getInstance().getClientApi().getFileProcessingManager();
        manager.setTaskProcessStatusListener(new ITaskProcessStatusListener() {
            @Override
            public void onSuccess(String id, FileTaskResult result) {
                seen.add("success " + result.getText() + " | " + result.getSummary());
                done.countDown();
            }

            @Override
            public void onFailure(String id, String error) {
                seen.add("failure " + error);
                done.countDown();
            }

            @Override
            public void onProcessing(String id, int code) {
                seen.add("processing " + code);
            }
        });
        // The listener is set before the id is queued, so a status reported for this id has
        // somewhere to go.
        manager.addQueryTaskId(taskId);
        SdkTestEnv.await(done);
        return seen;
    }

    /** A text summary task is created, polled every 5 s while processing, then delivered. */
    @Test
    public void textSummaryTaskIsCreatedAndPolledToResult() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        String taskId = create(null, "The meeting moved to Friday. Everyone agreed.");
        assertTrue(taskId, taskId.startsWith("task-"));

        List<String> seen = poll(taskId);
        // Index 0 is the processing update and index 1 the final result; the expected summary is
        // the first of the input's two sentences.
        assertEquals("processing 2000", seen.get(0));
        assertEquals("success The meeting moved to Friday. Everyone agreed. | The meeting moved to Friday.", seen.get(1));
    }

    /** A recording goes through the storage sign and upload before its ASR task is made from it. */
    @Test
    public void audioFileIsUploadedAndTranscribed() throws Exception {
        Application app = SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        File pcm = new File(app.getFilesDir(), "memo.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            // One second of 16-bit mono audio at 16000 Hz: 16000 samples times 2 bytes gives 32000
            // bytes.
            byte[] second = new byte[32000];
            for (int i = 0; i < 16000; i++) {
                // A 300 Hz sine at amplitude 8000, written low byte first, then high byte, so a
                // sample of 8000 (0x1F40) is stored as 0x40, 0x1F.
                short v = (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 16000.0));
                second[2 * i] = (byte) v;
                second[2 * i + 1] = (byte) (v >> 8);
            }
            out.write(second);
        }
        String taskId = create(pcm, null);
        assertTrue(taskId, taskId.startsWith("task-"));
        // Element 1 is read because element 0 is expected to be a processing update, as in the
        // text case.
        assertEquals("success word1 | word1", poll(taskId).get(1));
    }

    /** A text summary task with empty text reports a create-task error instead of never answering. */
    @Test
    public void emptyTextSummaryTaskReportsError() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        assertEquals("error -1002", create(null, ""));
    }

    /** Without auth info the creation reports an error instead of never answering. */
    @Test
    public void creationWithoutAuthInfoReportsError() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.unbind();
        assertTrue(create(null, "anything at all").startsWith("error "));
    }
}
