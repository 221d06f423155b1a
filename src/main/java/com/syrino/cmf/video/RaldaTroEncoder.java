/*
 * Keeps two static tables of EncodeStream objects, indexed by camera id and stream type. One table
 * holds live streams bound to an opened camera. The other holds setting-only streams with no
 * camera, which carry pending encoder parameters. Each instance fixes one camera and stream slot:
 * initMedia stores parameters in the settings slot and pushes them to any existing live stream.
 * GetStream or OpenStream creates a live stream only once that slot's settings exist. The static
 * tables are shared by every instance and accessed without locking.
 */
package com.syrino.cmf.video;

import android.util.Log;

import com.raldatro.uvc.EncodeStream;
import com.raldatro.uvc.Uvc;

import java.util.Iterator;

public class RaldaTroEncoder {
    private static final String TAG = "RaldaTroEncoder";
    
    /**
     * Codec codes as callers pass them to initMedia; getCodecType maps them to the Uvc codec
     * bytes.
     */
    private final int ST_H264 = 1;
    private final int ST_HEVC = 10;

    /**
     * Stream ids as callers pass them to the constructor; getStreamType maps them to Uvc stream
     * bytes.
     */
    private final int MAIN_STREAM_ID = 0;
    private final int SUB_STREAM_ID = 2;
    private final long pNativeEncoder;
    private byte mStreamType;
    private int mCameraId;

    /**
     * First index is the camera id (0..1), second the stream-type byte (0..2); anything outside
     * these ranges throws ArrayIndexOutOfBoundsException.
     */
    private static EncodeStream[][] gEncodeStreams = new EncodeStream[2][3];
    private static EncodeStream[][] gEncodeSetting = new EncodeStream[2][3];

    /**
     * Creates the live stream lazily from the stored settings and calls open() on every call, even
     * if it is already open. Returns null when no settings were stored for this slot.
     */
    public static EncodeStream OpenStream(int id, byte streamType) {
        if(gEncodeStreams[id][streamType] == null) {
            GetStream(id, streamType, true);
        }

        if(gEncodeStreams[id][streamType] != null) {
            Log.d(TAG, "open encode stream camera id: " + id + " stream type " + streamType + " stream:" + gEncodeStreams[id][streamType]);
            gEncodeStreams[id][streamType].open();
            return gEncodeStreams[id][streamType];
        }
        else {
            Log.d(TAG, "open encode stream camera id: " + id + " stream type " + streamType + " failed");
            return null;
        }
    }

    /**
     * With create false this is only a lookup. With create true and no stored settings it returns
     * null rather than building a stream with no parameters.
     */
    public static EncodeStream GetStream(int id, byte streamType, boolean create) {
        if(gEncodeStreams[id][streamType] == null && create) {
            Log.d(TAG, "new encode stream camera id: " + id + "stream type" + streamType);
            EncodeStream setting = GetSetting(id, streamType, false);

            if(setting == null) {
                return null;
            }
            // The new stream is bound to the opened camera, and every encoder field is copied from
            // the settings object.
            gEncodeStreams[id][streamType] = new EncodeStream(RaldaTroCapturer.OpenCamera(id), streamType);
            gEncodeStreams[id][streamType].setEncodeInfoValue((byte) setting.getEncodeType(),
                    setting.getFrameRate(),
                    setting.getVideoSize(),
                    setting.getBitRate(),
                    setting.getIDR(),
                    setting.getRCMode()
            );
            Log.e(TAG, "new encode stream camera id: " + id + "stream type" + streamType +
                " setting:type " + setting.getEncodeType() + " fps:" + setting.getFrameRate() + 
                " size:" + setting.getVideoSize().width + "x" + setting.getVideoSize().height +
                " bitrate: " + setting.getBitRate() + " stream:" + gEncodeStreams[id][streamType]);
        }
        return gEncodeStreams[id][streamType];
    }

    /**
     * Closes the stream only if it is open, then empties the slot so the next GetStream with
     * create true builds a fresh one; the settings slot is left untouched.
     */
    public static void CloseStream(int id, byte stream_id) {
        if(gEncodeStreams[id][stream_id] != null) {
            Log.d(TAG, "close stream camera id: " + id + "stream type" + stream_id + " stream:" + gEncodeStreams[id][stream_id]);
            if(gEncodeStreams[id][stream_id].isOpen()) {
                gEncodeStreams[id][stream_id].close();
            }
            gEncodeStreams[id][stream_id] = null;
        }
    }

    public static EncodeStream GetSetting(int id, byte streamType, boolean create) {
        if(gEncodeSetting[id][streamType] == null && create) {
            Log.d(TAG, "new encode setting camera id: " + id + "stream type" + streamType);
            // The null camera makes this object a parameter holder only; it is never opened here.
            gEncodeSetting[id][streamType] = new EncodeStream(null, streamType);
        }
        return gEncodeSetting[id][streamType];
    }

    public static void ReleaseSetting(int id, byte stream_id) {
        if(gEncodeSetting[id][stream_id] != null) {
            Log.d(TAG, "close setting camera id: " + id + "stream type" + stream_id);
            gEncodeSetting[id][stream_id] = null;
        }
    }

    /**
     * Unknown stream types fall back to the main stream. Clearing the settings means no live
     * stream can be created for this slot until initMedia runs again.
     */
    public RaldaTroEncoder(int id, int type, long encoder) {
        Log.d(TAG, "encoder id: " + id + "stream type: " + type);
        mStreamType = getStreamType(type);
        mCameraId = id;
        pNativeEncoder = encoder;

        //重置参数
        ReleaseSetting(id, mStreamType);
    }

    /**
     * Returns false if saving the parameters throws; the settings object may then be partly
     * updated.
     */
    public boolean initMedia(int nEncodeType, int nVideoWidth, int nVideoHeight, int nBitrate, int nFrameRate, int nIFrameInterval) {
        Log.d(TAG, "encoder type: " + nEncodeType + "width: " + nVideoWidth + "height: " + nVideoHeight + "bitrate: " + nBitrate + "fps: " + nFrameRate);

        try {
            EncodeStream setting = GetSetting(mCameraId, mStreamType, true);
            if(setting == null) {
                Log.d(TAG, "encode stream is null");
                return false;
            }

            // The bitrate is divided by 1024, so 2048000 becomes 2000. The frame rate is cast to
            // byte, so values above 127 wrap to negative. The HDMI camera gets 1 as the last
            // argument (the RC mode) and every other camera gets 0.
            if (mCameraId == RaldaTroCapturer.HDMI_CAMERA_ID) {
                setting.setEncodeInfoValue(getCodecType(nEncodeType), (byte) nFrameRate, new Uvc.Size(nVideoWidth, nVideoHeight), nBitrate / 1024, nIFrameInterval, (byte) 1);
            } else {
                setting.setEncodeInfoValue(getCodecType(nEncodeType), (byte) nFrameRate, new Uvc.Size(nVideoWidth, nVideoHeight), nBitrate / 1024, nIFrameInterval, (byte) 0);
            }

            // create is false, so initMedia never makes a stream; it only updates one created
            // earlier.
            EncodeStream stream = GetStream(mCameraId, mStreamType, false);
            if(stream != null) {
                stream.setEncodeInfoValue((byte) setting.getEncodeType(),
                        setting.getFrameRate(),
                        setting.getVideoSize(),
                        setting.getBitRate(),
                        setting.getIDR(),
                        setting.getRCMode()
                );

                // Only an open stream gets the new parameters applied to the running encoder; a
                // closed one keeps them until it is used.
                if(stream.isOpen()) {
                    stream.setEncodeInfo();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean syncIFrame() {
        Log.d(TAG, "sync i frame camera id:" + mCameraId + " stream type: " + mStreamType);

        try {

            EncodeStream stream = GetStream(mCameraId, mStreamType, false);
            if(stream == null) {
                Log.d(TAG, "encodeStream is null");
                return false;
            }

            // Any nonzero return from setIDR is treated as failure.
            if(stream.setIDR(0) != 0) {
                Log.e(TAG, "Sync i frame failed!");
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only the settings are dropped; a live stream stays open until CloseStream is called.
     */
    public void unInit() {
        Log.d(TAG, "uninit");

        try {
            ReleaseSetting(mCameraId, mStreamType);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the requested size unchanged if the camera lists no sizes. Example: for 1280x720
     * with 1920x1080, 1280x720, 1280x960, the first size is picked (width error 640, height error
     * 360). The second replaces it (errors 0 and 0). The third has width error 0 but height error
     * 240 > 0, so 1280x720 stays.
     */
    private int[] determineClosestSupportedResolution(final int width, final int height) {
        final int[] dv = new int[] {width, height};
        String supported = "Supported resolutions: ";
        final Iterator<Uvc.Size> it = RaldaTroCapturer.OpenCamera(mCameraId).getSupportedFrameSizes().iterator();
        int widthErrorBest = Integer.MAX_VALUE;
        int heightErrorBest = Integer.MAX_VALUE;
        while (it.hasNext()) {
            final Uvc.Size sz = it.next();
            supported = supported + sz.width + "x" + sz.height + (it.hasNext() ? ", " : "");
            // Width is compared first; height only decides among sizes whose width is at least as close
            final int widthError = Math.abs(width - sz.width);
            if(widthError <= widthErrorBest) {
                final int heightError = Math.abs(height - sz.height);
                if(heightError <= heightErrorBest) {
                    dv[0] = sz.width;
                    dv[1] = sz.height;
                    // The best width error is updated even when the height check fails, so a later
                    // size must match this width at least as closely.
                    heightErrorBest = heightError;
                }
                widthErrorBest = widthError;
            }
        }
        Log.v(TAG, supported);
        if(dv[0] != width || dv[1] != height)
            Log.v(TAG, "Resolution modified: " + width + "x" + height + "->" + dv[0] + "x" + dv[1]);
        return dv;
    }


    /**
     * Any code other than 1 or 10 falls back to H.264.
     */
    public byte getCodecType(int encode_type) {
        if(encode_type == ST_H264) {
            return Uvc.CODEC_H264;
        }
        else if(encode_type == ST_HEVC) {
            return Uvc.CODEC_H265;
        }
        else {
            return Uvc.CODEC_H264;
        }
    }


    /**
     * Only 0 and 2 are recognised; 1 or any other value maps to the main stream.
     */
    public byte getStreamType(int stream_type) {
        if(stream_type == MAIN_STREAM_ID) {
            return Uvc.MAIN_STREAM;
        }
        else if(stream_type == SUB_STREAM_ID) {
            return Uvc.SUB_STREAM;
        }
        else {
            return Uvc.MAIN_STREAM;
        }
    }
}
