// Plain stand-in for the camera device view of the camera-view library (a google/cameraview fork; not served):
// no camera here. takePicture() delivers the JPEG bytes of the image file named by CameraView.scene (the camera's
// "scene"), or of a plain grey frame when none is set, to the callbacks on the main thread.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    /** Path of the image the camera "sees"; null gives a plain frame. */
    public static String scene;

    /** What the view reports to its listeners. */
    public abstract static class Callback {
        /** camera error */
        public void onCameraError(RuntimeException e) {
        }

        /** camera unavailable */
        public void onCameraUnavailable() {
        }

        /** focus point */
        public void onFocusPoint(float x, float y) {
        }

        /** camera closed */
        public void onCameraClosed(CameraView cameraView) {
        }

        /** camera opened */
        public void onCameraOpened(CameraView cameraView) {
        }

        /** picture taken (JPEG bytes) */
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }

        /** picture taking started */
        public void onStartTake() {
        }

        /** camera2 failed */
        public void onCamera2Failed() {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void setManualFocusable(boolean manualFocusable) {
    }

    public void setIsOnlyUseCamera1(boolean onlyCamera1) {
    }

    public void start() {
        opened = true;
        for (Callback c : callbacks) c.onCameraOpened(this);
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        for (Callback c : callbacks) c.onCameraClosed(this);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void setAutoFocus(boolean autoFocus) {
    }

    public void setFlash(int flash) {
    }

    public void takePicture() {
        for (Callback c : callbacks) c.onStartTake();
        Bitmap frame = scene == null ? null : BitmapFactory.decodeFile(scene);
        if (frame == null) {
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        final byte[] data = out.toByteArray();
        handler.post(() -> {
            if (!opened) return;
            for (Callback c : callbacks) c.onPictureTaken(CameraView.this, data);
        });
    }
}
