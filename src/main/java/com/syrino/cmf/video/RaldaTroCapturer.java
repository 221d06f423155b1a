/*
 * Runs capture for one UVC camera. A shared static table opens each camera id once, and a
 * dedicated Looper thread carries out the start, stop, PTZ, flip, decoder-restart and display
 * jobs. Each preview frame is decoded as H.264 onto a local surface and is also handed to a native
 * capturer. Callers on other threads post a job to that thread's Handler and block on an Exchanger
 * until the job swaps back its result, so a non-null Handler marks capture as running.
 * startCapture builds the thread, snaps the requested size to a supported one, creates the decoder
 * on the holder or texture set beforehand, starts preview, then queues opening of the main and sub
 * encoder streams; stopCapture undoes this and joins the thread, while the camera handle stays
 * open until unInit.
 */
package com.syrino.cmf.video;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.raldatro.uvc.EncodeStream;
import com.raldatro.uvc.MrVideoDecoder;
import com.raldatro.uvc.Uvc;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Exchanger;

/**
 * The synchronized entry points lock this instance for the whole round trip to the camera thread,
 * so at most one of them waits on an exchanger at a time.
 */
public class RaldaTroCapturer implements SurfaceHolder.Callback, Uvc.PreviewCallback {
    private static final String TAG = "RaldaTroCapturer";

    /**
     * These are the stream ids handed to the native capturer; getStreamId maps preview index 0 to
     * MAIN_STREAM_ID and index 1 to SUB_STREAM_ID.
     */
    private final static int MAIN_STREAM_ID = 0;
    private final static int SUB_STREAM_ID = 2;

    private Uvc camera;
    /**
     * Indexed by camera id, so only ids 0 and 1 fit, and every instance built with the same id
     * shares the same handle.
     */
    private static Uvc[] gCameras = new Uvc[2];
    public static int HDMI_CAMERA_ID = 0;
    private final int cameraId;
    /**
     * This opaque handle is passed back unchanged with every frame given to ProvideCameraFrame.
     */
    private final long pNativeCapturer;
    /**
     * Set on the camera thread from the closest supported size at start, then reused for decoder
     * creation, decoder restarts and every frame sent to native code.
     */
    private int mVideoFrameWidth;
    private int mVideoFrameHeight;
    private MrVideoDecoder mVideoDecoder;

    private SurfaceHolder mlocalPreview;
    private SurfaceTexture mlocalTexture;
    private Surface mlocalSurface;

    private boolean mCaptureEnabled = false;
    private CameraThread cameraThread;
    private Handler cameraThreadHandler;

    /**
     * The camera is opened, or the shared handle reused, here already, before any capture thread
     * exists.
     */
    public RaldaTroCapturer(int cameraId, long nativeCapturer) {
        super();
        Log.d(TAG, "capture id: " + cameraId);
        this.cameraId = cameraId;
        pNativeCapturer = nativeCapturer;
        camera = OpenCamera(this.cameraId);
    }

    /**
     * Opens lazily: later calls with the same id return the stored handle, and if Uvc.open returns
     * null the slot stays empty so the next call tries again.
     */
    public static Uvc OpenCamera(int cameraId) {
        if (gCameras[cameraId] == null) {
            gCameras[cameraId] = Uvc.open(cameraId);
            Log.d(TAG, "OpenCamera camera id: " + cameraId + " camera:" + gCameras[cameraId]);
        }
        return gCameras[cameraId];
    }

    /**
     * All three encoder streams are closed before the handle is released, and clearing the slot
     * makes the next OpenCamera open a fresh handle.
     */
    public static void CloseCamera(int cameraId) {
        RaldaTroEncoder.CloseStream(cameraId, Uvc.MAIN_STREAM);
        RaldaTroEncoder.CloseStream(cameraId, Uvc.SUB_STREAM);
        RaldaTroEncoder.CloseStream(cameraId, Uvc.THIRD_STREAM);
        if (gCameras[cameraId] != null) {
            Log.d(TAG, "CloseCamera camera id: " + cameraId + " camera:" + gCameras[cameraId]);
            gCameras[cameraId].release();
            gCameras[cameraId] = null;
        }
    }

    /**
     * Same stream shutdown as CloseCamera, but it leaves the camera handle open; the stop path
     * uses this one.
     */
    public static void CloseAllStream(int cameraId) {
        RaldaTroEncoder.CloseStream(cameraId, Uvc.MAIN_STREAM);
        RaldaTroEncoder.CloseStream(cameraId, Uvc.SUB_STREAM);
        RaldaTroEncoder.CloseStream(cameraId, Uvc.THIRD_STREAM);
    }

    /**
     * The holder and texture are only read when a decoder is built at start or restart; if both
     * are set, the holder wins and the texture is ignored.
     */
    public void setLocalPreview(final SurfaceHolder localPreview) {
        Log.d(TAG, "setLocalPreview");
        mlocalPreview = localPreview;
    }

    public void setLocalTexture(final SurfaceTexture localTexture) {
        Log.d(TAG, "setLocalTexture");
        mlocalTexture = localTexture;
    }

    // clear the preview
    public void clearSurface() {
        // The surface is filled with an all-zero ARGB colour, released and nulled so the next
        // decoder build gets a new one; if locking the canvas throws, the exception is printed and
        // the field keeps its surface.
        try {
            if (mlocalSurface != null) {
                Canvas canvas = mlocalSurface.lockCanvas(null);
                canvas.drawARGB(0, 0, 0, 0);
                mlocalSurface.unlockCanvasAndPost(canvas);
                mlocalSurface.release();
                mlocalSurface = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the references are dropped; a surface already in use by a running decoder stays until a
     * restart or stop clears it.
     */
    public void clearPreviewWindow() {
        mlocalPreview = null;
        mlocalTexture = null;
    }

    // start the capture thread.
    private synchronized boolean startCapture(
            final int width, final int height, final int min_mfps, final int max_mfps) {
        Log.d(TAG, "startCapture: " + width + "x" + height + "@" + min_mfps + ":" + max_mfps);

        // A second start while running reports success without touching size or decoder, so a new
        // resolution needs stopCapture first.
        if (cameraThread != null || cameraThreadHandler != null) {
            Log.d(TAG, "Camera thread already started!");
            return true;
        }
        // Reopens in case unInit released the shared handle since construction.
        camera = OpenCamera(cameraId);
        enableCapture(true);

        final Exchanger<Handler> handlerExchanger = new Exchanger<Handler>();
        cameraThread = new CameraThread(handlerExchanger);
        cameraThread.start();
        // Blocks until the new thread has prepared its Looper and built a Handler on it, so
        // nothing is posted before the thread can receive it.
        cameraThreadHandler = exchange(handlerExchanger, null);

        final Exchanger<Boolean> result = new Exchanger<Boolean>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startCaptureOnCameraThread(width, height, min_mfps, max_mfps, result);
            }
        });
        // Blocks until startCaptureOnCameraThread swaps in its verdict.
        boolean ret = exchange(result, false);
        // A failed start leaves no thread behind, so the next start begins afresh.
        if (!ret) {
            cameraThreadHandler.getLooper().quit();
            cameraThreadHandler = null;
            cameraThread = null;
        }

        // Encoder streams are queued only after a successful start, and they run on the camera
        // thread after the start job; the caller does not wait for them.
        if (ret) {
            cameraThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    encodeOnCameraThread();
                }
            });
        }

        return ret;
    }

    /**
     * Gives the capture its own message loop; a Handler created inside run binds to this thread's
     * Looper, and run returns when that Looper quits.
     */
    private class CameraThread extends Thread {
        private Exchanger<Handler> handlerExchanger;

        public CameraThread(Exchanger<Handler> handlerExchanger) {
            this.handlerExchanger = handlerExchanger;
        }

        public void run() {
            Looper.prepare();
            exchange(handlerExchanger, new Handler());
            Looper.loop();
        }
    }


    /**
     * The normal and failure paths each swap a verdict into result, which releases the caller
     * blocked in startCapture.
     */
    private void startCaptureOnCameraThread(
            int width, int height, int minMfps,
            int maxMfps,
            Exchanger<Boolean> result) {

        try {
            if (camera == null) {
                exchange(result, false);
                Log.d(TAG, "camera is null, start capture failed");
                return;
            }

            // Requested size is snapped to a supported one before the decoder is sized from it.
            int[] dimensions = determineClosestSupportedResolution(width, height);
            mVideoFrameWidth = dimensions[0];
            mVideoFrameHeight = dimensions[1];

            Log.d(TAG, "startCapture camera id:" + cameraId);
            // If neither a valid holder surface nor a texture is available, the decoder exists
            // without createDecoder, and onPreviewFrame then decodes only when getStart() reports
            // true.
            mVideoDecoder = new MrVideoDecoder();
            //预览
            if (mlocalPreview != null) {
                // Registers for holder events so surfaceCreated and surfaceDestroyed can repoint
                // the camera's preview display through the camera thread.
                mlocalPreview.addCallback(this);
                if (mlocalPreview.getSurface() != null && (mlocalPreview.getSurface().isValid())) {
                    if (mVideoDecoder != null) {
                        mlocalSurface = mlocalPreview.getSurface();
                        mVideoDecoder.createDecoder(mVideoFrameWidth, mVideoFrameHeight, getMime(), mlocalSurface);
                    }
                }
            } else if (mlocalTexture != null) {
                if (mVideoDecoder != null) {
                    // This Surface wraps the texture; clearSurface releases it at stop or restart.
                    mlocalSurface = new Surface(mlocalTexture);
                    mVideoDecoder.createDecoder(mVideoFrameWidth, mVideoFrameHeight, getMime(), mlocalSurface);
                }
            }
            // The callback is installed before startPreview so the first frames already reach
            // onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
            exchange(result, true);
            Log.e(TAG, "startCapture success camera id:" + cameraId);
        } catch (final RuntimeException e) {
            Log.e(TAG, "startCapture failed camera id:" + cameraId);
            if (camera != null) {
                // The stop path also quits this thread's Looper, so the thread ends once this
                // message returns.
                final Exchanger<Boolean> resultDropper = new Exchanger<Boolean>();
                // The stop reports to an exchanger on this same thread, so another thread takes it.
                new Thread(() -> exchange(resultDropper, false)).start();
                stopCaptureOnCameraThread(resultDropper);
            }
            exchange(result, false);
            return;
        }
    }

    /**
     * Opens and configures only the main and sub encoder streams, not the third; a failure is
     * logged and printed while preview keeps running.
     */
    private void encodeOnCameraThread() {
        Log.d(TAG, "startcapture encode start");
        try {
            EncodeStream stream0 = RaldaTroEncoder.OpenStream(cameraId, Uvc.MAIN_STREAM);
            if (stream0 != null) {
                stream0.setEncodeInfo();
            }
            EncodeStream stream1 = RaldaTroEncoder.OpenStream(cameraId, Uvc.SUB_STREAM);
            if (stream1 != null) {
                stream1.setEncodeInfo();
            }
            Log.d(TAG, "startcapture encode end");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "startcapture encode failed");
        }
    }

    private synchronized boolean stopCapture() {
        Log.d(TAG, "stopCapture camera id:" + cameraId);
        // Capture is marked disabled even when no thread is running and false is returned.
        enableCapture(false);
        if (cameraThreadHandler == null) {
            Log.d(TAG, "stopCapture failed camera id:" + cameraId);
            return false;
        }
        final Exchanger<Boolean> result = new Exchanger<Boolean>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                stopCaptureOnCameraThread(result);
            }
        });
        // The stop job quits the Looper after answering, so the loop returns and the join below
        // completes.
        boolean status = exchange(result, false);
        try {
            cameraThread.join();
        } catch (InterruptedException e) {
            // An interrupted join escapes as unchecked, leaving both thread fields set.
            throw new RuntimeException(e);
        }
        // Clearing both fields lets a later startCapture build a new thread.
        cameraThreadHandler = null;
        cameraThread = null;
        Log.d(TAG, "stopCapture done camera id:" + cameraId);
        return status;
    }

    /**
     * Every path answers result and quits this thread's Looper, so stopCapture's join can finish
     * whether or not the stop worked.
     */
    private void stopCaptureOnCameraThread(
            Exchanger<Boolean> result) {
        if (camera == null) {
            exchange(result, false);
            Log.d(TAG, "camera is null, stop capture failed");
            Looper.myLooper().quit();
            return;
        }
        try {
            // Preview stops first, then the decoder and surface go and the encoder streams close;
            // the camera handle stays open for unInit.
            camera.stopPreview();
            if (mVideoDecoder != null) {
                mVideoDecoder.release();
                mVideoDecoder = null;
            }
            clearSurface();
            CloseAllStream(cameraId);
            exchange(result, true);
            Looper.myLooper().quit();
            return;
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to stop camera", e);
            exchange(result, false);
            Looper.myLooper().quit();
            return;
        }
    }

    /**
     * Releases the shared handle for this id, which every instance with the same id was using; it
     * does not stop the camera thread, stopCapture does that.
     */
    public void unInit() {
        Log.d(TAG, "uninit");
        CloseCamera(cameraId);
        camera = null;
    }

    private synchronized void enableCapture(boolean enable) {
        mCaptureEnabled = enable;
    }

    /**
     * Decoders are always created as H.264.
     */
    public String getMime() {
        return MrVideoDecoder.H264_MIME;
    }

    /**
     * Maps preview index 0 to 0 and 1 to 2; any other index falls back to the main id 0.
     */
    public byte getStreamId(int stream) {
        if (stream == 0)
            return (byte) MAIN_STREAM_ID;
        if (stream == 1)
            return (byte) SUB_STREAM_ID;
        return (byte) MAIN_STREAM_ID;
    }

    /**
     * Bits are written most significant first and each shift is masked to one bit, so sign
     * extension does no harm: 0x05 gives 00000101, and (byte) 0x85 gives 10000101.
     */
    public static String byteToBinaryString(byte b) {
        StringBuilder sb = new StringBuilder();

        sb.append((byte) ((b >> 7) & 0x1));
        sb.append((byte) ((b >> 6) & 0x1));
        sb.append((byte) ((b >> 5) & 0x1));
        sb.append((byte) ((b >> 4) & 0x1));
        sb.append((byte) ((b >> 3) & 0x1));
        sb.append((byte) ((b >> 2) & 0x1));
        sb.append((byte) ((b >> 1) & 0x1));
        sb.append((byte) ((b >> 0) & 0x1));

        return sb.toString();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Uvc camera) {
        if (data == null || mVideoDecoder == null)
            return;
        int dataSize = data.length;
        byte per_byte = data[0];// low two bits carry the stream index
        // The first byte is rewritten to 0x00 when the second byte is zero and to 0xff otherwise;
        // the stream index survives only in per_byte, and the rewritten buffer goes to both the
        // decoder and native code.
        if (data[1] == 0) {
            data[0] = 0x00;
        } else {
            data[0] = (byte) 0xff;
        }
        // For example a first byte of 0x05 gives index 1: the frame is not decoded and is sent to
        // native code with stream id 2.
        int streamId = per_byte & 0x3;// [0 main-stream ; 1  sub-stream  ; 2 third-stream]
        // Only the main stream is shown locally, and only once the decoder reports that it has
        // started.
        if (streamId == 0 && mVideoDecoder.getStart()) {
            try {
                mVideoDecoder.decodeFrame(data, dataSize);
            } catch (Exception e) {
                e.printStackTrace();
                // Posts the rebuild and returns at once, so this frame is dropped and later frames
                // are decoded by the new decoder.
                restartDecoder();
                Log.d(TAG, "decode frame exception restart decoder");
            }
        }
        // Indexes 0 and 1 are forwarded with a wall-clock millisecond timestamp; indexes 2 and 3
        // go no further than the decoder check.
        if (data != null && (streamId == 0 || streamId == 1)) {
            ProvideCameraFrame(data, data.length,
                    mVideoFrameWidth, mVideoFrameHeight,
                    getStreamId(streamId), System.currentTimeMillis(),
                    pNativeCapturer);
        }
    }

    private int[] determineClosestSupportedResolution(int width, int height) {
        // Starts from the request, so an empty size list returns it unchanged.
        int[] dimensions = new int[]{width, height};
        int minDiffWidth = Integer.MAX_VALUE;
        int minDiffHeight = Integer.MAX_VALUE;

        StringBuilder supportedResolutions = new StringBuilder();
        supportedResolutions.append("Supported resolutions: ");

        // Reads the camera field, which the start job has already checked for null.
        Iterator<Uvc.Size> it = camera.getSupportedFrameSizes().iterator();
        while (it.hasNext()) {
            Uvc.Size size = it.next();
            supportedResolutions.append(size.width).append("x").append(size.height)
                    .append(it.hasNext() ? ", " : "");

            // A size is taken only if its width gap is at most the best width gap so far and its
            // height gap at most the best height gap so far; ties go to later sizes, and the width
            // best is updated even when the height test fails. For 1280x720 over 1920x1080,
            // 1280x960, 1280x720, picks are 1920x1080, then 1280x960, then 1280x720.
            int diffWidth = Math.abs(width - size.width);
            if (diffWidth <= minDiffWidth) {
                int diffHeight = Math.abs(height - size.height);
                if (diffHeight <= minDiffHeight) {
                    dimensions[0] = size.width;
                    dimensions[1] = size.height;
                    minDiffHeight = diffHeight;
                }
                minDiffWidth = diffWidth;
            }
        }
        Log.v(TAG, supportedResolutions.toString());
        if (dimensions[0] != width || dimensions[1] != height) {
            Log.v(TAG, "Resolution modified: " + width + "x" + height + "->" +
                    dimensions[0] + "x" + dimensions[1]);
        }

        return dimensions;
    }

    /**
     * Implemented in native code; it receives each forwarded frame together with the capturer
     * handle given at construction.
     */
    private native void ProvideCameraFrame(
            byte[] data, int length, int width, int height, int streamId, long timestamp, long nativeCapturer);

    /**
     * Blocks until the camera thread answers, and returns false at once when capture is not
     * running.
     */
    private synchronized boolean startPtz(final int value) {
        Log.d(TAG, "start ptz value:" + value);
        if (cameraThreadHandler == null) {
            Log.d(TAG, "fail to start ptz");
            return false;
        }
        final Exchanger<Boolean> result = new Exchanger<Boolean>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startPtzOnCameraThread(value, result);
            }
        });
        return exchange(result, false);
    }

    private void startPtzOnCameraThread(int value, Exchanger<Boolean> result) {
        if (camera == null) {
            // The caller waits for an answer, so a stopped camera is reported, not thrown.
            Log.e(TAG, "Camera is already stopped!");
            exchange(result, false);
            return;
        }
        try {
            // Success means the camera call returned 0; the cast keeps only the low eight bits, so
            // 300 is sent as 44.
            if (camera.startPtz((byte) value) == 0) {
                exchange(result, true);
            } else {
                exchange(result, false);
            }
            return;
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to start ptz", e);
            exchange(result, false);
            return;
        }
    }

    /**
     * Same blocking pattern as startPtz, and it also returns false when capture is not running.
     */
    private synchronized boolean stopPtz(final int value) {
        Log.d(TAG, "stop ptz value:" + value);
        if (cameraThreadHandler == null) {
            Log.d(TAG, "fail to start ptz");
            return false;
        }
        final Exchanger<Boolean> result = new Exchanger<Boolean>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                stopPtzOnCameraThread(value, result);
            }
        });
        return exchange(result, false);
    }

    private void stopPtzOnCameraThread(int value, Exchanger<Boolean> result) {
        if (camera == null) {
            // The caller waits for an answer, so a stopped camera is reported, not thrown.
            Log.e(TAG, "Camera is already stopped!");
            exchange(result, false);
            return;
        }
        try {
            // As in startPtz, a return of 0 counts as success and the value is cut to one byte.
            if (camera.stopPtz((byte) value) == 0) {
                exchange(result, true);
            } else {
                exchange(result, false);
            }
            return;
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to stop ptz", e);
            exchange(result, false);
            return;
        }
    }

    /**
     * Same blocking pattern as the PTZ calls; the flip value is also sent as a single byte.
     */
    private synchronized boolean setVideoFlip(final int value) {
        Log.d(TAG, "camera id " + cameraId + "set video flip value:" + value);
        if (cameraThreadHandler == null) {
            Log.d(TAG, "fail to set video flip");
            return false;
        }
        final Exchanger<Boolean> result = new Exchanger<Boolean>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setVideoFlipOnCameraThread(value, result);
            }
        });
        return exchange(result, false);
    }

    private void setVideoFlipOnCameraThread(int value, Exchanger<Boolean> result) {
        if (camera == null) {
            // The caller waits for an answer, so a stopped camera is reported, not thrown.
            Log.e(TAG, "Camera is already stopped!");
            exchange(result, false);
            return;
        }
        try {
            if (camera.setVideoFlip((byte) value) == 0) {
                exchange(result, true);
            } else {
                exchange(result, false);
            }
            return;
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to set video flip", e);
            exchange(result, false);
            return;
        }
    }

    /**
     * Returns true once the job is queued, which says nothing about whether the rebuild worked;
     * nothing waits for it.
     */
    private synchronized boolean restartDecoder() {
        Log.d(TAG, "restart decoder");
        if (cameraThreadHandler == null) {
            Log.d(TAG, "fail to restart decoder");
            return false;
        }
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                restartDecoderOnCameraThread();
            }
        });
        return true;
    }

    /**
     * Nothing waits on an answer here, so unlike the PTZ and flip jobs a stopped camera is thrown
     * on the camera thread.
     */
    private void restartDecoderOnCameraThread() {
        if (camera == null) {
            throw new RuntimeException("Camera is already stopped!");
        }
        // Each failure costs one try and a 100 ms sleep, the last included, so at most 10 attempts
        // are made before the error is logged and the job gives up.
        int tryFrameCount = 10;
        while (true) {
            try {
                if (mVideoDecoder != null) {
                    mVideoDecoder.release();
                    mVideoDecoder = null;
                }
                // Releases the old surface first so the holder or texture branch below attaches a
                // new one.
                clearSurface();
                mVideoDecoder = new MrVideoDecoder();
                //预览
                if (mlocalPreview != null) {
                    mlocalPreview.addCallback(this);
                    if (mlocalPreview.getSurface() != null && (mlocalPreview.getSurface().isValid())) {
                        if (mVideoDecoder != null) {
                            mlocalSurface = mlocalPreview.getSurface();
                            mVideoDecoder.createDecoder(mVideoFrameWidth, mVideoFrameHeight, getMime(), mlocalSurface);
                        }
                    }
                } else if (mlocalTexture != null) {
                    if (mVideoDecoder != null) {
                        mlocalSurface = new Surface(mlocalTexture);
                        mVideoDecoder.createDecoder(mVideoFrameWidth, mVideoFrameHeight, getMime(), mlocalSurface);
                    }
                }
                // After a rebuild, setIDR(0) is sent only to a main stream that exists and is
                // open.
                EncodeStream stream0 = RaldaTroEncoder.GetStream(cameraId, Uvc.MAIN_STREAM, false);
                if (stream0 != null && stream0.isOpen()) {
                    stream0.setIDR(0);
                }
                return;
            } catch (RuntimeException e) {
                tryFrameCount--;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
                if (tryFrameCount <= 0) {
                    Log.e(TAG, "Failed to restart decoder", e);
                    return;
                }
            }
        }
    }

    // called when the surface size changes
    @Override
    synchronized public void surfaceChanged(SurfaceHolder holder,
                                            int format,
                                            int width,
                                            int height) {
        Log.d(TAG, "surfaceChanged ignored: " +
                format + ": " + width + "x" + height);
    }

    // called when the surface is created
    @Override
    synchronized public void surfaceCreated(final SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        if (camera == null || cameraThreadHandler == null) {
            return;
        }
        final Exchanger<IOException> result = new Exchanger<IOException>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setPreviewDisplayOnCameraThread(holder, result);
            }
        });
        IOException e = exchange(result, null);
        if (e != null) {
            throw new RuntimeException(e);
        }
    }

    // called when the surface is destroyed
    @Override
    synchronized public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        if (camera == null || cameraThreadHandler == null) {
            return;
        }
        final Exchanger<IOException> result = new Exchanger<IOException>();
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setPreviewDisplayOnCameraThread(null, result);
            }
        });
        IOException e = exchange(result, null);
        if (e != null) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Answers once with the IOException or with null, and a null camera also answers null, so the
     * blocked holder callback is released.
     */
    private void setPreviewDisplayOnCameraThread(
            SurfaceHolder holder,
            Exchanger<IOException> result) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder != null ? holder.getSurface() : null);
            }
        } catch (IOException e) {
            exchange(result, e);
            return;
        }
        exchange(result, null);
    }

    /**
     * Each pair of threads meets here and swaps values: the waiting side passes a placeholder such
     * as false or null and gets back the real result, while an interrupt is rethrown as
     * RuntimeException.
     */
    private static <T> T exchange(Exchanger<T> exchanger, T value) {
        try {
            return exchanger.exchange(value);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
