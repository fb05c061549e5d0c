/*
 * Drives NotifyMessageModel's list and mark-read calls against a LocalBackend seeded with one
 * message. Each call reports through an observer that fills an AtomicReference, and await turns
 * the main looper until a result or an error arrives. The read mark that markRead leaves on the
 * backend shows up in the next list, as readType changing from "1" to "0". Every test gets a fresh
 * backend, and its subscriptions are disposed after it.
 */
package com.yc.pedometer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.net.entity.request.GetAppMessageRequest;
import com.yc.pedometer.net.entity.request.SetAppMessageStatusRequest;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.CompositeDisposable;
import standin.backend.LocalBackend;

/**
 * Message center over HTTP: the app's encrypted requests reach the local backend, which answers
 * from its own messages and remembers which the watch's user has read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterServiceTest {
    /**
     * Both requests send this MAC, and the backend keeps read marks for it, so a mark made by
     * markRead is what the next list reports.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private LocalBackend backend;
    private final NotifyMessageModel model = new NotifyMessageModel();
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        // m1 is the only message, so the list's first entry is always it.
        backend.addMessage("m1", "New dial", "Try the new watch faces", "https://example.org/m1", true);
    }

    @After
    public void tearDown() {
        // Disposing pending subscriptions before the backend closes keeps their callbacks from
        // running after the test has ended.
        disposable.clear();
        backend.close();
    }

    /**
     * Idles the main looper until a value or an error is set, or 10 s pass. An error is rethrown
     * as an AssertionError with its cause; a timeout returns null, so the caller's next
     * dereference fails.
     */
    private <T> T await(AtomicReference<T> ref, AtomicReference<Throwable> error) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return ref.get();
    }

    private GetAppMessageResult list() {
        GetAppMessageRequest request = new GetAppMessageRequest();
        request.setAppkey("k1");
        request.setMac(MAC);
        request.setLanguage("en");
        AtomicReference<GetAppMessageResult> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The observer only records, so await decides the outcome: onNext fills the result,
        // onError fills the error.
        model.getAppMessageList(request, disposable, new BaseDisposableObserver<GetAppMessageResult>() {
            @Override
            public void onNext(GetAppMessageResult r) {
                result.set(r);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }
        });
        return await(result, error);
    }

    private SetAppMessageStatusResult markRead(String messageId) {
        SetAppMessageStatusRequest request = new SetAppMessageStatusRequest();
        request.setAppkey("k1");
        request.setMac(MAC);
        request.setMessageId(messageId);
        AtomicReference<SetAppMessageStatusResult> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        model.setAppMessageStatus(request, disposable, new BaseDisposableObserver<SetAppMessageStatusResult>() {
            @Override
            public void onNext(SetAppMessageStatusResult r) {
                result.set(r);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }
        });
        return await(result, error);
    }

    @Test
    public void messagesAreListedAndMarkedRead() {
        GetAppMessageResult first = list();
        // Flag 1 is what a successful call returns here, while an unknown id gets 0 in the test
        // below.
        assertEquals(1, first.getFlag());
        assertEquals("New dial", first.getDatas().get(0).getTitle());
        // "1" before marking and "0" after is how this API tells unread from read.
        assertEquals("1", first.getDatas().get(0).getReadType());

        assertEquals(1, markRead("m1").getFlag());
        assertTrue(backend.isRead(MAC, "m1"));
        assertEquals("0", list().getDatas().get(0).getReadType());
    }

    @Test
    public void markingAnUnknownMessageFails() {
        // The backend rejects an id it doesn't hold, answering flag 0 and storing no read mark.
        assertEquals(0, markRead("nope").getFlag());
        assertFalse(backend.isRead(MAC, "nope"));
    }
}
