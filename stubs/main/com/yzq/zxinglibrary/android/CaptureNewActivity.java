// Stand-in for the QR-code scanner screen of the zxing wrapper library (JitPack, not served),
// which needs a camera. The code in front of the camera is the setting qr.code (the start's
// -Dqr.code=<text>): the screen answers RESULT_OK with that text under the key its caller reads,
// as the real screen does once it has decoded a code; with no code it closes with
// RESULT_CANCELED, as the real screen does when the user backs out.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureNewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = System.getProperty("qr.code");
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("QRCodeScanBindBandKey", code));
        }
        finish();
    }
}
