/*
 * Keeps SDK settings and cached data in one private SharedPreferences file and works out the SDK's
 * storage folder, all through one shared instance. init must receive a Context before use. Until
 * then every save is silently dropped and every read returns a fixed fallback. Objects such as the
 * local speaker and the message list are stored as Gson JSON strings under the KEY_ constants, so
 * each update rewrites the whole value.
 */
package com.pellanex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellanex.sdk.req.VcData;
import com.pellanex.sdk.req.VcSpeaker;

import java.io.File;
import java.util.ArrayList;

public class SdkSpUtils {
    public static final String KEY_LOCAL_SPEAKER = "key_local_speaker";
    public static final String KEY_LAST_DEVICE = "key_last_device";
    public static final String KEY_AI_PWD = "key_ai_pwd";
    public static final String KEY_MSG_CACHE = "key_msg_cache";
    public static final String KEY_MSG_ASR_CACHE = "key_msg_asr_cache";
    public static final String KEY_MSG_TRANS_CACHE = "key_msg_trans_cache";
    public static final String KEY_FILE_CANNEL = "key_file_cannel";

    private static SdkSpUtils instance;
    private final String BLUEMAGPIESHARE = "hs_sdk_share";
    /**
     * Set only by init. Null means no storage access, and each accessor checks this before
     * touching preferences.
     */
    private Context mContext;
    /**
     * Reassigned from the context on every save and read rather than being cached once.
     */
    private SharedPreferences sharedPreferences;
    private String sdkPath;

    public SdkSpUtils() {
    }

    public static SdkSpUtils getInstance() {
        if (null == instance) {
            instance = new SdkSpUtils();
        }
        return instance;
    }


    public void init(Context context) {
        this.mContext = context;
    }


    /**
     * Prefers the app-specific folder on mounted external storage. It falls back to the internal
     * files dir when the state is not mounted or getExternalFilesDir returns null. Without a
     * context the root is an empty string.
     */
    private String getFileRoot() {
        if (mContext == null) {
            return "";
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = mContext.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return mContext.getFilesDir().getAbsolutePath();
    }


    public String getSdkPath() {
        if (TextUtils.isEmpty(sdkPath)) {
            // Computed once a context is available and then cached. Later changes to storage state
            // or context do not change the returned path.
            if (mContext == null) {
                // Without a context the root is empty, so the result is just "/starburstsdk/" and
                // nothing is cached. This lets a call made after init compute the real path.
                return getFileRoot() + "/starburstsdk/";
            }
            sdkPath = getFileRoot() + "/starburstsdk/";
        }
        return sdkPath;
    }


    public void saveIntValue(String key, int value) {
        SobLog.i("SpUtils", "mContext--" + mContext);
        if (mContext == null) {
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }


    public void saveValue(String key, String value) {
        SobLog.i("SpUtils", "mContext--" + mContext);
        if (mContext == null) {
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }


    /**
     * Returns 1 when init has not run, but 0 for a key that was never saved.
     */
    public int getIntValue(String key) {
        SobLog.i("SpUtils", "mContext--" + mContext);
        if (mContext == null) {
            return 1;
        }
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public String getStringValue(String key) {
        SobLog.i("SpUtils", "mContext--" + mContext);
        if (mContext == null) {
            return "";
        }
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public void setVcSpeaker(VcSpeaker vcSpeaker) {
        // Gson serializes a null speaker as the text "null", which is stored like any other value.
        saveValue(KEY_LOCAL_SPEAKER, new Gson().toJson(vcSpeaker));
    }

    public VcSpeaker getMySpeakerVoice() {
        String stringValue = getStringValue(KEY_LOCAL_SPEAKER);
        // Yields whatever JsonUtils.stringToObject produces for the stored text, which is an empty
        // string when nothing was saved or init has not run.
        VcSpeaker vcSpeaker = JsonUtils.stringToObject(stringValue, VcSpeaker.class);

        return vcSpeaker;
    }

    /**
     * Reads the whole cached list, appends one entry and writes the full list back. Each call
     * therefore re-serializes every cached message, and nothing here ever trims the list.
     */
    public void addMsg(VcData vcData) {
        String stringValue = getStringValue(KEY_MSG_CACHE);
        ArrayList<VcData> vcDatas = (ArrayList<VcData>) JsonUtils.stringToList(stringValue, VcData.class);
        vcDatas.add(vcData);
        saveValue(KEY_MSG_CACHE, new Gson().toJson(vcDatas));
    }

    public ArrayList<VcData> getMsgList() {
        String stringValue = getStringValue(KEY_MSG_CACHE);
        ArrayList<VcData> vcDatas = (ArrayList<VcData>) JsonUtils.stringToList(stringValue, VcData.class);
        return vcDatas;
    }


}
