// Stands in for the camera module's FaceView (a vendor module, not served): the root view of layout
// face_view. No member is called on it; it is a plain view.
package com.ute.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FaceView extends View {
    public FaceView(Context context) {
        super(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
