// Stand-in for the QR-code scanner screen of the zxing wrapper library (JitPack, not served),
// which needs a camera: with no camera picture to decode it closes at once with RESULT_CANCELED,
// as the real screen does when the user backs out.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureNewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
