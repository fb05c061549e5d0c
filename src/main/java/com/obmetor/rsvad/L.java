package com.obmetor.rsvad;

import android.content.Context;
import android.util.Log;

public class L {
    public static final String TAG = "SampleSDK";
    /**
     * Copied once when L is first loaded. Calling RSVad.isDebug(true) after that point does not
     * turn logging on.
     */
    public static boolean debugEnabled = RSVad.isDebug();

    /**
     * Log a verbose message
     * @param msg Message
     */
    public static void v(final String msg) {
        if(debugEnabled) {
            Log.v(TAG, buildMessage(msg));
        }
    }

    /**
     * Log a verbose exception
     * @param msg Message
     * @param throwable Exception
     */
    public static void v(final String msg, final Throwable throwable) {
        if(debugEnabled) {
            Log.v(TAG, buildMessage(msg), throwable);
        }
    }

    /**
     * Log a verbose message
     * @param msg Message
     * @param tag 标签
     */
    public static void v(String tag,final String msg) {
        if(debugEnabled) {
            Log.v(tag, buildMessage(msg));
        }
    }

    /**
     * Log a debug message
     * @param msg Message
     */
    public static void d(final String msg) {
        if(debugEnabled) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    /**
     * Log a debug exception
     * @param msg Message
     * @param throwable Exception
     */
    public static void d(final String msg, final Throwable throwable) {
        if(debugEnabled) {
            Log.d(TAG, buildMessage(msg), throwable);
        }
    }

    /**
     * Log an info message
     * @param msg Message
     */
    public static void i(final String msg) {
        if(debugEnabled) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    /**
     * Log an info message
     * @param msg Message
     * @param tag 标签
     */
    public static void i(final String tag, final String msg) {
        if(debugEnabled) {
            Log.i(tag, buildMessage(msg));
        }
    }

    /**
     * Log an info message
     * @param context Context
     * @param msg Message
     */
    public static void i(final Context context, final String msg) {
        // The context's class simple name is used as the log tag instead of TAG.
        if(debugEnabled) {
            i(context.getClass(), msg);
        }
    }

    /**
     * Log an info message
     * @param cls Class
     * @param msg Message
     */
    public static void i(final Class cls, final String msg) {
        if(debugEnabled) {
            Log.i(cls.getSimpleName(), buildMessage(msg));
        }
    }

    /**
     * Log an info exception
     * @param msg Message
     * @param throwable Exception
     */
    public static void i(final String msg, final Throwable throwable) {
        if(debugEnabled) {
            Log.i(TAG, buildMessage(msg), throwable);
        }
    }

    /**
     * Log a warning message
     * @param msg Message
     */
    public static void w(final String msg) {
        if(debugEnabled) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    /**
     * Log a warning message
     * @param msg Message
     * @param tag 标签
     */
    public static void w(final String tag, final String msg) {
        if(debugEnabled) {
            Log.w(tag, buildMessage(msg));
        }
    }

    /**
     * Log a warning exception
     * @param msg Message
     * @param throwable Exception
     */
    public static void w(final String msg, final Throwable throwable) {
        if(debugEnabled) {
            Log.w(TAG, buildMessage(msg), throwable);
        }
    }

    /**
     * Log an error message
     * @param msg Message
     */
    public static void e(final String msg) {
        if(debugEnabled) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    /**
     * Log an error message
     * @param msg Message
     * @param tag 标签
     */
    public static void e(final String tag, final String msg) {
        if(debugEnabled) {
            Log.e(tag, buildMessage(msg));
        }
    }

    /**
     * Log an error exception
     * @param msg Message
     * @param throwable Exception
     */
    public static void e(final String msg, final Throwable throwable) {
        if(debugEnabled) {
            Log.e(TAG, buildMessage(msg), throwable);
        }
    }
    /**
     * Log an error exception
     * @param msg Message
     * @param tag 标签
     * @param throwable Exception
     */
    public static void e(final String tag,final String msg, final Throwable throwable) {
        if(debugEnabled) {
            Log.e(tag, buildMessage(msg), throwable);
        }
    }

    private static int BUFF_SIZE_MAX = 2048;

    /**
     * Log a debug message in chunks of at most BUFF_SIZE_MAX characters
     */
    public static void d(final String tag, String log) {
        if (!debugEnabled) return;

        // start and end never move, because each pass strips the piece it just logged from the
        // front of log.
        long strLength = log.length();
        int start = 0;
        int end = BUFF_SIZE_MAX;

        // Text of up to BUFF_SIZE_MAX characters goes out in one Log.d call.
        if (strLength < BUFF_SIZE_MAX || strLength == BUFF_SIZE_MAX) {
            Log.d(tag, log);
        } else {
            // Longer text is logged in leading pieces of BUFF_SIZE_MAX characters until the rest
            // fits. That rest goes out last through Log.d.
            while (log.length() > BUFF_SIZE_MAX) {
                String logContent = log.substring(start, end);
                log = log.substring(end);
                Log.d(tag, logContent);
            }
            Log.d(tag, log);
        }
    }

    /**
     * Logs even when debugEnabled is false. dataLen must not exceed data.length. For example
     * {0x01, (byte) 0xAB} prints "{0x01 ,0xAB }", and dataLen 0 prints "{}".
     */
    public static void printByteToHexString(byte[] data, int dataLen, String tag) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        for (int i = 0; i < dataLen; i++) {
            builder.append(String.format("0x%02X ,", data[i]));
        }
        builder.append("}");
        String log = builder.toString();
        log = log.replace(",}", "}");
        Log.d(tag, log);
    }

    public static String buildMessage(String msg) {
        // Frame 0 is buildMessage and frame 1 is the L method that called it, so frame 2 names the
        // logging code. Any extra wrapper layer in between shifts this by one.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return new StringBuilder().append(caller.getClassName()).append(".").append(caller.getMethodName()).append("(): ").append(msg).toString();

    }
}
