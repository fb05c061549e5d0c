/*
 * Runs a dedicated background thread with its own Android Looper and a Handler that receives
 * socket-related messages by integer code, with one shared instance reachable through getInstance,
 * whose construction starts that thread. The Handler is created inside the thread's run method, so
 * mSocketHandle is only set once that thread has begun running. Each recognised code from 0 to 14
 * only logs a labelled line, and any other code is ignored.
 */
package com.pellanex.sdk.core.device.bt.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellanex.sdk.utils.SobLog;

import java.net.Socket;

public class SocketClientManage {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed instance
     * once the reference is non-null.
     */
    private static volatile SocketClientManage sInstance;

    private SocketLooperThread mSocketLooperThread;
    /**
     * Assigned on the looper thread inside run, not in the constructor, so a read from another
     * thread right after construction can still see null.
     */
    private Handler mSocketHandle;

    private static String TAG = "--SocketClientManage--";

    public SocketClientManage() {
        SobLog.d(TAG, "-----SocketClientManage-----init----" + mSocketLooperThread);
        if (mSocketLooperThread == null) {
            mSocketLooperThread = new SocketLooperThread();
            mSocketLooperThread.start();
        }
        Socket socket = new Socket();
    }

    public static SocketClientManage getInstance() {
        // The outer check skips locking after first creation; the inner check stops two threads
        // that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (SocketClientManage.class) {
                if (sInstance == null) {
                    sInstance = new SocketClientManage();
                }
            }
        }
        return sInstance;
    }

    public class SocketLooperThread extends Thread {
        private SocketLooperThread() {
        }

        @Override
        public void run() {
            // Looper.prepare must come before the Handler is created, because the no-argument
            // Handler constructor binds to the current thread's Looper; Looper.loop then blocks
            // this thread while it dispatches messages.
            Looper.prepare();
            mSocketHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg.what only selects which label is logged; no case replies to the sender
                    // or touches a socket.
                    switch (msg.what) {
                        case 0:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_SCOKET");
                            break;
                        case 1:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_BIND");
                            break;
                        case 2:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_GETSOCKETOPT");
                            break;
                        case 3:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_SETSOCKETOPT");
                            break;
                        case 4:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_CONNECT");
                            break;
                        case 5:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_RECV");
                            break;
                        case 6:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_RECVFROM");
                            break;
                        case 7:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_READ");
                            break;
                        case 8:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_SEND");
                            break;
                        case 9:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_SENDMSG");
                            break;
                        case 10:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_WRITE");
                            break;
                        case 11:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_SELECT");
                            break;
                        case 12:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_FCNTL");
                            break;
                        case 13:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_GETADDRINFO");
                            break;
                        case 14:
                            SobLog.d(TAG, "收到Socket消息--MSG_SCOKET_GETHOSTBYNAME");
                            break;
                        default:
                            break;
                    }
                }
            };
            Looper.loop();
        }
    }
}
