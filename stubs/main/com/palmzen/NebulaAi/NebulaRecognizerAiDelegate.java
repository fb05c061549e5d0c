// Stand-in for the NebulaAi recognizer SDK (com.palmzen.NebulaAi), a vendor speech/chat client that
// must be activated per device against the vendor's server. That server can't be had, so activation
// is refused here, and chat and recognition answer that the client is not activated.
package com.palmzen.NebulaAi;

import android.app.Activity;

import com.palmzen.NebulaAi.Result.RecognizerResult;
import com.palmzen.NebulaAi.Result.RecordActiveResult;
import com.palmzen.NebulaAi.Result.RecordGptResult;

import java.io.File;

public class NebulaRecognizerAiDelegate {
    public NebulaRecognizerAiDelegate(Activity activity) {
    }

    public void initWithClientID(String clientId, String mac, String lang, RecordActiveResult result) {
        result.recognizerErrorResult("activation refused: client " + clientId + ", device " + mac);
    }

    public void chatWithText(String key, String sn, String text, RecordGptResult result) {
        result.recognizerErrorResult("not activated: " + sn);
    }

    public void startRecognizerFromMP3File(String key, String sn, String lang, File file, boolean a, boolean b,
                                           boolean c, RecognizerResult result) {
        result.recognizerErrorResult("not activated: " + sn);
    }
}
