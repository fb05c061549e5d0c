/*
 * Keeps the watch told what the phone is playing and lets the watch drive playback.
 * initMediaController subscribes to active media session changes through the notification listener
 * component and handles the current session list at once. onSessionsChanged follows the first
 * controller in the list and registers a metadata callback, and every title change flows through
 * sendSongName to the BLE writer. control uses the same tracked controller to send transport
 * commands, and removeMediaController unhooks both listeners.
 */
package com.yc.pedometer.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import com.yc.pedometer.log.LogMusic;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 手机音乐控制：把正在播放的歌名发给手表，执行手表发来的播放/暂停/上一首/下一首
 */
public class MusicControl {
    /**
     * Action codes sent by the watch; control ignores any other value.
     */
    public static final int ACTION_PLAY_PAUSE = 1;
    public static final int ACTION_PREVIOUS = 2;
    public static final int ACTION_NEXT = 3;
    //SyncParameterUtils.SEND_MUSIC_SONG_NAME_COMMAND
    private static final int SEND_MUSIC_SONG_NAME_COMMAND = 129;
    //通知使用权所在的服务，媒体会话要通过它获取
    private static final String NOTIFICATION_LISTENER = "com.yc.pedometer.remind.StatusbarMsgNotificationListener";
    private static MusicControl instance;
    private final Context mContext;
    private MediaSessionManager mMediaSessionManager;
    private MediaController mMediaController;
    /**
     * Title last sent; a title equal to it is not sent again, so repeated metadata callbacks for
     * one song produce one BLE write.
     */
    private String mLastSongName = "";

    private MusicControl(Context context) {
        mContext = context;
    }

    public static synchronized MusicControl getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept: its application context if there is one,
            // otherwise the given context.
            instance = new MusicControl(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Held in a field so that removeOnActiveSessionsChangedListener receives the same object that
     * was added.
     */
    private final MediaSessionManager.OnActiveSessionsChangedListener mSessionsChangedListener = this::onSessionsChanged;

    private final MediaController.Callback mControllerCallback = new MediaController.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            sendSongName(metadata);
        }
    };

    public void initMediaController() {
        try {
            mMediaSessionManager = (MediaSessionManager) mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
            ComponentName listener = new ComponentName(mContext, NOTIFICATION_LISTENER);
            // This call and getActiveSessions throw SecurityException without notification
            // listener access; the exception is logged, the controller stays unset and control
            // then does nothing.
            mMediaSessionManager.addOnActiveSessionsChangedListener(mSessionsChangedListener, listener);
            // Sessions that are already active when registering produce no change event, so the
            // current list is handled directly.
            onSessionsChanged(mMediaSessionManager.getActiveSessions(listener));
        } catch (SecurityException e) {
            LogMusic.i("initMediaController 没有通知使用权 " + e);
        }
    }

    public void removeMediaController() {
        // Cleared so that after a later init the current title is sent again even if it has not
        // changed.
        mLastSongName = "";
        if (mMediaSessionManager != null) {
            mMediaSessionManager.removeOnActiveSessionsChangedListener(mSessionsChangedListener);
        }
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mControllerCallback);
            mMediaController = null;
        }
    }

    private void onSessionsChanged(List<MediaController> controllers) {
        // The old controller's callback is dropped first, so only one controller ever feeds
        // sendSongName.
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mControllerCallback);
            mMediaController = null;
        }
        if (controllers != null && !controllers.isEmpty()) {
            mMediaController = controllers.get(0);
            mMediaController.registerCallback(mControllerCallback);
            // Sends the current title right away instead of waiting for the next metadata change.
            sendSongName(mMediaController.getMetadata());
        }
    }

    private void sendSongName(MediaMetadata metadata) {
        if (metadata == null) {
            return;
        }
        String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
        // A null title is skipped and mLastSongName keeps its old value.
        if (title == null || title.equals(mLastSongName)) {
            return;
        }
        mLastSongName = title;
        LogMusic.i("歌名 = " + title);
        // UTF-16BE uses two bytes per char, so "Hi" becomes 00 48 00 69.
        WriteCommandToBLE.getInstance(mContext).sendCommand(SEND_MUSIC_SONG_NAME_COMMAND, title.getBytes(StandardCharsets.UTF_16BE));
    }

    /**
     * 手表发来的音乐控制
     */
    public void control(int action) {
        // Read once into a local so the check and the calls below use the same controller even if
        // onSessionsChanged replaces the field meanwhile.
        MediaController controller = mMediaController;
        if (controller == null) {
            return;
        }
        MediaController.TransportControls controls = controller.getTransportControls();
        switch (action) {
            case ACTION_PLAY_PAUSE:
                PlaybackState state = controller.getPlaybackState();
                // Toggle rule: only STATE_PLAYING pauses; a null state or any other state calls
                // play.
                if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                    controls.pause();
                } else {
                    controls.play();
                }
                break;
            case ACTION_PREVIOUS:
                controls.skipToPrevious();
                break;
            case ACTION_NEXT:
                controls.skipToNext();
                break;
            default:
                break;
        }
    }
}
