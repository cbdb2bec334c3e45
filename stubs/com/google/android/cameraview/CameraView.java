// Stand-in for the camera preview view of the cameraview library; see README.
package com.google.android.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view for the camera preview; start() opens the device's camera and starts its preview, stop()
 * ends the preview and releases the camera.
 */
public class CameraView extends FrameLayout {
    private Camera camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (camera == null) {
            camera = Camera.open();
        }
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
