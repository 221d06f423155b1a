// Stand-in for the unserved CameraView library (a camera device): a plain view whose "camera"
// opens on start() and whose takePicture() delivers a JPEG of the view's size.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private int facing = FACING_BACK;
    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    /** Kotlin's `facing = ...` needs the getter beside the setter. */
    public int getFacing() {
        return facing;
    }

    public void start() {
        opened = true;
        for (Callback c : callbacks) c.onCameraOpened(this);
    }

    public void stop() {
        opened = false;
        for (Callback c : callbacks) c.onCameraClosed(this);
    }

    /**
     * Unlike the library, which captures a real camera frame, this stub sends a flat-colour JPEG
     * of the view's size, at least 320 by 240, and does nothing before start().
     */
    public void takePicture() {
        if (!opened) return;
        Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 320), Math.max(getHeight(), 240), Bitmap.Config.ARGB_8888);
        frame.eraseColor(facing == FACING_FRONT ? Color.rgb(200, 160, 140) : Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] data = jpeg.toByteArray();
        post(() -> {
            for (Callback c : callbacks) c.onPictureTaken(this, data);
        });
    }
}
