/*
 * Controls a USB video camera through a native library. Java methods check their arguments, pack
 * them into small little-endian byte buffers and hand them to one of three native calls,
 * setParameters, getParameters or setANDgetParameters, along with a unit id and a control id. The
 * constructor picks a looper, then calls native_setup with a weak reference to the new object, and
 * records whether that worked in isOpen. Preview frames come back as messages on EventHandler,
 * which passes them to the current PreviewCallback. Supported sizes are parsed from a native
 * string into Size objects. A firmware-update polling thread shares the volatile isUpdateVersion
 * flag with the caller.
 */
package com.raldatro.uvc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Most public setters return the native setParameters result unchanged. Out-of-range arguments
 * throw IllegalArgumentException before anything is sent.
 */
public class Uvc {
    private static final String TAG = "UVC_CAMERA";

    /**
     * Camera ids passed to open and kept in mCameraID. Only ID_HDMI changes behaviour here: the
     * PTZ methods refuse to run for it.
     */
    public static final int ID_HDMI = 0;
    public static final int ID_LOCAL = 1;
    public static final int ID_USB = 2;

    private int mCameraID;

    /**
     * The only message code EventHandler acts on. Any other what value is just logged.
     */
    private static final int CAMERA_MSG_PREVIEW_FRAME = 16;

    //UVC terminal id.
    private static final char UVC_CAMERA_TERMINAL_ID = 1;
    //UVC unit id.
    private static final char UVC_CAMERA_UNIT_ID = 2;
    //UVC extension id.
    private static final char UVC_EXTENSION_UNIT_ID = 3;

    //UVC intfControl.
    private static final char UVC_INTF_CONTROL = 0;
    //UVC set cur.
    private static final char UVC_SET_CUR  = 1;
    //UVC get cur.
    private static final char UVC_GET_CUR = (char)(0x80 | UVC_SET_CUR);

    private static final char UVC_RC_UNDEFINED = 0;

    //xu flip control id.
    private static final char XU_CONTROL_FLIP = 1;
    //xu ptz start&stop control id.
    private static final char XU_CONTROL_PTZ_CONTROL = 8;
    //xu set date control id.
    private static final char XU_CONTROL_OSD_DATE = 12;
    //xu set string control id.
    private static final char XU_CONTROL_OSD_STRING = 11;

    //xu set encode Bit rate control id.
    private static final char XU_CONTROL_ENCODE_BITSRATE = 0x0F;

    //xu set encode Profile control id.
    private static final char XU_CONTROL_ENCODE_PROFILE = 14;

    //xu set encode IDR control id.
    private static final char XU_CONTROL_ENCODE_IDR = 13;

    //xu set encode frame rate control id.
    private static final char XU_CONTROL_ENCODE_FRAMERATE = 17;

    //xu set encode video size control id.
    private static final char XU_CONTROL_ENCODE_VIDEOSIZE = 16;

    //xu set UPDATE control id.
    private static final char XU_CONTROL_UPDATE = 9;

    //xu ISP control id.
    private static final char XU_CONTROL_ISP = 20;

    private static final char XU_CONTROL_FOCUS_MODE = 6;

    private static final char XU_CONTROL_PRESET_CONTROL = 7;

    private static final char XU_CONTROL_TIME_SYNC = 5;

    private static final char XU_CONTROL_SUB_ENCODE_STREAMER = 18;

    private static final char XU_CONTROL_UART_CMD = 19;

    private static final char XU_CONTROL_SLICESPLIT = 25;

    private static final char XU_CONTROL_ENCODE_CODEC = 21;

    private static final char XU_CONTROL_DEFAULTENV = 10;

    /**
     * pan tilt relative id.
     */
    private static final char PANTILT_RELATIVE_CTR = 5;
    /**
     * zoom relative id.
     */
    private static final char UVC_CT_ZOOM_RELATIVE_CONTROL = 12;

    /**
     * Standard UVC processing-unit control selectors. They are used only by the get* readers near
     * the end, which read through setANDgetParameters rather than the extension unit.
     */
    private static final char UVC_PU_BRIGHTNESS_CONTROL = 2;
    private static final char UVC_PU_CONTRAST_CONTROL = 3;
    private static final char UVC_PU_HUE_CONTROL = 6;
    private static final char UVC_PU_SATURATION_CONTROL = 7;
    private static final char UVC_PU_SHARPNESS_CONTROL = 8;

    //H264 codec.
    public static final byte CODEC_H264 = 0x5;
    //H265 codec.
    public static final byte CODEC_H265 = 0x7;
    //MJPEG codec.
    public static final byte CODEC_MJPEG = 0x1;

    /**
     * Set once by the constructor from the native_setup result. Nothing in this class clears it
     * after release.
     */
    protected boolean isOpen = false;


    //stop pan tilt ctr.
    public static final byte PTZ_STOP = 0x00;
    //up pan tilt ctr.
    public static final byte PTZ_UP = 0x01;
    //down pan tilt ctr.
    public static final byte PTZ_DOWN = 0x02;
    //left pan tilt ctr.
    public static final byte PTZ_LEFT = 0x03;
    //right pan tilt ctr.
    public static final byte PTZ_RIGHT = 0x04;
    //up left pan tilt ctr.
    public static final byte PTZ_UP_LEFT = 0x05;
    //up right pan tilt ctr.
    public static final byte PTZ_UP_RIGHT = 0x06;
    //down left pan tilt ctr.
    public static final byte PTZ_DOWN_LEFT = 0x07;
    //down right pan tilt ctr.
    public static final byte PTZ_DOWN_RIGHT = 0x08;
    //zoom add ctr.
    public static final byte ZOOM_ADD = 0x0D;
    //zoom dec ctr.
    public static final byte ZOOM_DEC = 0x0E;

    // stream type main stream.
    public static final byte MAIN_STREAM = 0x00;
    public static final byte SUB_STREAM = 0x01;
    public static final byte THIRD_STREAM = 0x02;
    public static final byte FOURTH_STREAM = 0x03;

    public static final byte HOME_OK = 0x09;
    public static final byte ESC = 0X0A;
    public static final byte MENU_SHOW = 0X0B;
    public static final byte MENU_HIDE = 0X0C;

    /**
     * Null only when no looper was found at construction. In that case posted events are dropped.
     */
    private EventHandler mEventHandler;
    /**
     * Read each time a preview message is handled, so a callback replaced or cleared after a frame
     * was posted still affects that frame.
     */
    private PreviewCallback mPreviewCallback;
    //DO NOT REMOVE OR MODIFY. Accessed by JNI
    private int mNativeContext;

    static {
        // The library must be loaded and native_init must have run before any native method, so
        // both happen once, when the class is initialised.
        System.loadLibrary("uvc-raldatro-jni");
        native_init();
    }

    //数据初始化相关函数
    private static final native void native_init();
    private final native int native_setup(Object obj, int camera);
    private final native void native_finalize();

    /**
     * Volatile because the caller's thread writes it through setUpdateVersion or setUpdate, while
     * the polling thread started by setUpdate reads it on every pass.
     */
    private volatile boolean isUpdateVersion = false;
    private UpdateCallback updateCallback;

    public interface UpdateCallback {
        void callback(int progress);
    }

    /**
     * Package-private. Callers go through open(int).
     */
    Uvc(int camera) {
        this.mCameraID = camera;
        this.mEventHandler = null;
        this.mPreviewCallback = null;
        Looper looper;
        // The handler is bound to the calling thread's looper when that thread has one, otherwise
        // to the main looper. Preview callbacks therefore run on that thread, not on the thread
        // that produced the frame.
        if ((looper = Looper.myLooper()) != null) {
            this.mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            this.mEventHandler = new EventHandler(this, looper);
        } else {
            this.mEventHandler = null;
        }

        // The object is passed only as a WeakReference, so anything holding it does not keep this
        // Uvc reachable. A negative return means the device did not open, and isOpen stays false.
        if(native_setup(new WeakReference<Uvc>(this), camera) < 0){
            Log.e(TAG,"open camera" + camera + " failed!!!!");
            isOpen = false;
        }else{
            Log.d(TAG,"open camera" + camera + " success!!!!");
            isOpen = true;
        }
    }

    /**
     * Unwraps the weak reference. If the Uvc has already been collected, or has no handler, the
     * event is silently discarded. Otherwise it is queued so it is handled on the handler's looper
     * thread.
     */
    private static void postEventFromNative(Object cameraref, int what, int arg1, int arg2, Object obj) {
        Uvc camera = (Uvc) ((WeakReference) cameraref).get();
        if (camera == null) {
            return;
        }

        if (camera.mEventHandler != null) {
            Message m = camera.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            camera.mEventHandler.sendMessage(m);
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Always returns a new object, even when opening failed. Check isOpen() before using it.
     */
    public static Uvc open(int camera) {
        return new Uvc(camera);
    }
    public final native void release();
    /**
     * Releasing native resources is left to garbage collection here unless release() is called
     * explicitly.
     */
    protected void finalize() {
        release();
    }

    public final native void setPreviewDisplay(Surface surface) throws IOException;

    @Deprecated
    public final void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        // A null holder is forwarded as a null Surface, which detaches the preview display.
        if (holder != null) {
            Log.e(TAG, "Enter setPreviewDisplay");
            setPreviewDisplay(holder.getSurface());
        } else {
            setPreviewDisplay((Surface) null);
        }
    }
    public final native void startPreview();


    public final void stopPreview() {
        nativeStopPreview();
    }

    private final native void nativeStopPreview();

    /**
     * Runs on the looper chosen in the constructor. It is an inner class, so it reads the outer
     * mPreviewCallback directly, while mUvc is the instance handed to callbacks.
     */
    private class EventHandler extends Handler {
        private Uvc mUvc;

        public EventHandler(Uvc uvc, Looper looper) {
            super(looper);
            this.mUvc = uvc;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case CAMERA_MSG_PREVIEW_FRAME:

                    PreviewCallback pCb = mPreviewCallback;
                    if (pCb != null) {
                        // The payload is assumed to be a byte[] holding one preview frame. Any
                        // other object type would raise ClassCastException here.
                        pCb.onPreviewFrame((byte[])msg.obj, mUvc);
                    }
                    break;
                default:
                    Log.d(TAG, "Unknown message type " + msg.what);
                    break;
            }
        }
    }
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, Uvc camera);
    };
    /**
     * The Java reference is stored first, and then native code is told only whether a callback
     * exists, so the native side can decide whether to deliver frames at all.
     */
    public final void setPreviewCallback(PreviewCallback cb) {
        this.mPreviewCallback = cb;
        if (cb != null) {
            Log.d(TAG, "preview call back is not null");
        }
        setPreviewCallback(cb != null);
    }
    private final native void setPreviewCallback(boolean installed);

    /**
     * Resizes only the main stream, through the same extension-unit control that
     * setStreamVideoSize uses.
     */
    public int setPreviewSize(Size size) {
        return setStreamVideoSize(MAIN_STREAM, size);
    }
    /**
     * May return null when the native string lists no usable sizes.
     */
    public List<Size> getSupportedFrameSizes() {
        String str = getSupportedFrameSizesString();
        return unflattenFrameSizesString(str);
    }
    private List<Size> unflattenFrameSizesString(String sizesString)
    {
        // Keeps only the text between the first '=' and the first ';'. For example,
        // "sizes=1920x1080,1280x720;" yields "1920x1080,1280x720". Without '=' the text starts at
        // index 0. Without ';' the end index is -1 and substring throws
        // StringIndexOutOfBoundsException.
        return splitSize(sizesString.substring(sizesString.indexOf('=') + 1, sizesString.indexOf(';')));
    }
    /**
     * Splits on commas and returns null rather than an empty list. Size.equals drops duplicates,
     * so "640x480,640x480" gives a single entry.
     */
    private ArrayList<Size> splitSize(String sizesString)
    {
        if (sizesString == null) {
            return null;
        }

        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
        splitter.setString(sizesString);
        ArrayList<Size> sizes = new ArrayList<>();

        Iterator<String> iterator = splitter.iterator();
        while (iterator.hasNext())
        {
            Size size = strToSize(iterator.next());
            // contains() makes this quadratic in the number of sizes, which is fine for short
            // lists.
            if ((size != null) && (!sizes.contains(size))) {
                sizes.add(size);
            }
        }

        if (sizes.size() == 0) {
            return null;
        }
        return sizes;
    }
    private Size strToSize(String sizeString)
    {
        if (sizeString == null) {
            return null;
        }
        // "1280x720" splits at index 4 into width 1280 and height 720. An item without 'x' is
        // logged and skipped. Non-numeric parts make parseInt throw NumberFormatException, which
        // is not caught.
        int i = sizeString.indexOf('x');
        if (i != -1)
        {
            String width = sizeString.substring(0, i);
            String height = sizeString.substring(i + 1);
            return new Size(Integer.parseInt(width), Integer.parseInt(height));
        }
        Log.e(TAG, "Invalid size parameter string=" + sizeString);
        return null;
    }
    private native String getSupportedFrameSizesString();
    /**
     * The first argument is the unit id, either UVC_EXTENSION_UNIT_ID or UVC_CAMERA_TERMINAL_ID,
     * and the second is the control id within that unit. Only the first len bytes of InBuf are
     * meant to be sent.
     */
    private final native int setParameters(char CS, char ID, byte[] InBuf, int len);

    @Deprecated
    private final native byte[] getParameters(char ID, int len) throws Exception;

    private final native byte[] setANDgetParameters(char CS, char UC, char ID, char selector, byte[] InBuf, int len) throws Exception;

    /**
     * Payload is [stream type, 1 for open]. The type is not range-checked here, unlike
     * closeStream.
     */
    public int openStream(byte type){
        byte [] buf = new byte[2];
        buf[0] = type;
        buf[1] = 0x01;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_SUB_ENCODE_STREAMER, buf, buf.length);
    }

    public int closeStream(byte type){
        byte [] buf = new byte[2];
        buf[0] = type;
        buf[1] = 0x00;

        // Only types 0 to 2 are accepted, so FOURTH_STREAM (3) throws here even though openStream
        // sends it unchecked.
        if(type < MAIN_STREAM || type > THIRD_STREAM){
            throw new IllegalArgumentException("the stream type must be 0-main stream 1- sub stream 2-third stream.");
        }
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_SUB_ENCODE_STREAMER, buf, buf.length);
    }

    public int setStreamEncodeType(byte type, byte codec){
        byte [] buf = new byte[2];
        // Only CODEC_MJPEG (1), CODEC_H264 (5) and CODEC_H265 (7) are allowed. The payload is
        // [stream type, codec].
        if(codec != CODEC_MJPEG && codec != CODEC_H264 && codec != CODEC_H265 ){
            throw new IllegalArgumentException("encode type must be 1-MJPEG 5-H264 7-H265.");
        }
        buf[0] = type;
        buf[1] = codec;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_ENCODE_CODEC, buf, buf.length);
    }
    public int setStreamFrameRate(byte type, byte rate){
        byte [] buf = new byte[2];
        // Rate is frames per second, 1 to 30 inclusive, sent as a single byte after the stream
        // type.
        if(rate < 1 || rate > 30){
            throw new IllegalArgumentException("range must be between 1 and 30.");
        }
        buf[0] = type;
        buf[1] = rate;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_ENCODE_FRAMERATE, buf, buf.length);
    }

    /**
     * Stream slice split.
     *
     * @param enable the state of split
     * @param value  the slice split value, sent as four little-endian bytes
     * @return setParameters
     */
    public int setSlice(boolean enable, int value){
        // Layout is an enable flag followed by value, least significant byte first. For example,
        // value 0x12345678 is sent as 78 56 34 12.
        byte[] buf = new byte[5];
        buf[0] = (byte) (enable ? 0x01 : 0x00);
        buf[1] = (byte) ((value >> 0) & 0x000000ff);
        buf[2] = (byte) ((value >> 8) & 0x000000ff);
        buf[3] = (byte) ((value >> 16) & 0x000000ff);
        buf[4] = (byte) ((value >> 24) & 0x000000ff);
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_SLICESPLIT, buf, buf.length);
    }

    /**
     * Width and height each go out as 16-bit little-endian values, so bits above 16 are dropped.
     * For example, 1920x1080 becomes type, 80 07, 38 04.
     */
    public int setStreamVideoSize(byte type, Size size){
        byte buf[] = new byte[5];
        buf[0] = type;
        buf[1] = (byte)(size.width & 0xff);
        buf[2] = (byte)(size.width >> 8 & 0xff);
        buf[3] = (byte)(size.height & 0xff);
        buf[4] = (byte)(size.height >> 8 & 0xff);
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_ENCODE_VIDEOSIZE, buf, buf.length);
    }
    /**
     * IDR must fit in an unsigned 16-bit value. For example, 300 (0x012C) is sent as 2C 01.
     */
    public int setStreamIDR(byte type, int idr){
        byte buf[] = new byte[3];
        if(idr < 0 || idr > 65535){
            throw new IllegalArgumentException("the stream IDR must be between 0 and 65535.");
        }
        buf[0] = type;
        buf[1] = (byte)(idr & 0xff);
        buf[2] = (byte)(idr >> 8 & 0xff);

        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_ENCODE_IDR, buf, buf.length);
    }

    /**
     * Sets bit stream of streams profile.
     * @param type The type of streams.
     * @param profile range is [0，2].
     * @param rateControlMode range is [0，2].
     * @return setParameters
     */
    public int setStreamProfile(byte type, byte profile, byte rateControlMode){
        // Payload is [type, profile, rateControlMode], each one already checked to be 0 to 2.
        byte buf[] = new byte[3];
        if(profile < 0 || profile > 2){
            throw new IllegalArgumentException("the stream profile must be between 0 and 2.");
        }
        if(rateControlMode < 0 || rateControlMode > 2){
            throw new IllegalArgumentException("the stream frame rate mode must be between 0 and 2.");
        }
        buf[0] = type;
        buf[1] = profile;
        buf[2] = rateControlMode;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_ENCODE_PROFILE, buf, buf.length);
    }

    /**
     * Sets bit stream of stream
     *
     * @param type    The type of streams.
     * @param codec
     *                <ul>
     *                     <li>1 is MJPEG.</li>
     *                     <li>5 is H264.</li>
     *                     <li>7 is H265.</li>
     *                </ul>
     * @param rcMode
     *                Rate control Mode.
     * @param minQp
     *                H264 range is [0，51].
     *                H265 range is [0，51].
     *                MJPEG Quality range is [1，99].
     * @param maxQp
     *                H264 range is [0，51].
     *                H265 range is [0，51].
     *                MJPEG Quality range is [1，99].
     * @param bitRate
     *                H264 and H265 range is [32，10240].
     *                MJPEG range is [10240，102400].
     * @return setParameters
     */
    public int setStreamBitRate(byte type, byte codec, byte rcMode, byte minQp, byte maxQp, int bitRate){
        // Eight bytes: type, rcMode, minQp, maxQp, then bitRate as 32-bit little-endian.
        byte buf[] = new byte[8];

        if(rcMode < 0 || rcMode > 2){
            throw new IllegalArgumentException("the stream RC Mode must be between 0 and 2.");
        }

        // QP and bit-rate limits depend on the codec. For any codec other than the three
        // constants, only the rcMode check and minQp <= maxQp apply.
        if((codec == CODEC_H264 || codec == CODEC_H265) && (minQp < 0 || minQp > 51)){
            throw new IllegalArgumentException("the stream min QP must be between 0 and 51.");
        }

        if(codec == CODEC_MJPEG && (minQp < 1 || minQp > 99)){
            throw new IllegalArgumentException("the stream min QP must be between 1 and 99.");
        }

        if((codec == CODEC_H264 || codec == CODEC_H265) && (maxQp < 0 || maxQp > 51)){
            throw new IllegalArgumentException("the stream max QP must be between 0 and 51.");
        }

        if(codec == CODEC_MJPEG && (maxQp < 1 || maxQp > 99)){
            throw new IllegalArgumentException("the stream max QP must be between 1 and 99.");
        }
        // Equal values pass, so a fixed QP is allowed.
        if(minQp > maxQp){
            throw new IllegalArgumentException("the stream min QP < max QP.");
        }

        if((codec == CODEC_H264 || codec == CODEC_H265) && (bitRate < 32 || bitRate > 10240)){
            throw new IllegalArgumentException("the stream bit rate must be between 32 and 10240");
        }

        if(codec == CODEC_MJPEG && (bitRate < (10 * 1024) || bitRate > (100 * 1024))){
            throw new IllegalArgumentException("the stream bit rate must be between 10240 and 102400.");
        }

        buf[0] = type;
        buf[1] = rcMode;
        buf[2] = minQp;
        buf[3] = maxQp;
        // For example, bitRate 4096 (0x1000) is packed as 00 10 00 00.
        buf[4] = (byte)((bitRate >> 0) & 0x000000ff);
        buf[5] = (byte)((bitRate >> 8) & 0x000000ff);
        buf[6] = (byte)((bitRate >> 16) & 0x000000ff);
        buf[7] = (byte)((bitRate >> 24) & 0x000000ff);

        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_ENCODE_BITSRATE, buf, buf.length);
    }

    public int startPtz(byte direction){
        byte buf[] = new byte[4];
        char id, UC;
        int len = 0;

        // Returns -2 for the HDMI camera and -1 for an unrecognised direction. Neither case sends
        // anything.
        if(mCameraID == ID_HDMI){
            return -2;
        }
        switch(direction) {
            case PTZ_UP:
            case PTZ_DOWN:
            case PTZ_LEFT:
            case PTZ_RIGHT:
            case PTZ_UP_LEFT:
            case PTZ_UP_RIGHT:
            case PTZ_DOWN_LEFT:
            case PTZ_DOWN_RIGHT:
            // HOME_OK travels the same pan/tilt path as the eight directions. stopPtz has no
            // HOME_OK case, so stopping with it returns -1.
            case HOME_OK:
                UC = UVC_EXTENSION_UNIT_ID;
                id = XU_CONTROL_PTZ_CONTROL;

                // Movement commands put 0x32 in the first byte and the direction code in the
                // second. Only these two bytes of the four-byte buffer are passed.
                buf[0] = 0x32;
                buf[1] = direction;
                len = 2;
                break;
            case ZOOM_ADD:
            case ZOOM_DEC:
                // Zoom uses the standard UVC camera-terminal zoom-relative control instead of the
                // extension unit. Its three bytes are direction, digital zoom and speed.
                UC = UVC_CAMERA_TERMINAL_ID;
                id = UVC_CT_ZOOM_RELATIVE_CONTROL;
                // 0x01 zooms one way and 0xFF, stored as -1 in a Java byte, zooms the other. The
                // speed byte is fixed at 0x10.
                buf[0] = (byte)(direction == ZOOM_ADD ? 0x01 : 0xFF);
                buf[1] = 0x00;
                buf[2] = 0x10;
                len = 3;
                break;
            default:
                return -1;
        }
        return setParameters(UC, id, buf, len);

    }


    /**
     * Mirrors startPtz: -2 for the HDMI camera, -1 for unknown codes. For a direction, the
     * direction byte is replaced with 0. For zoom, all three bytes are 0.
     */
    public int stopPtz(byte direction){
        byte buf[] = new byte[4];
        char id= 0 , UC;
        int len = 0;
        if(mCameraID == ID_HDMI){
            return -2;
        }

        switch(direction) {
            case PTZ_UP:
            case PTZ_DOWN:
            case PTZ_LEFT:
            case PTZ_RIGHT:
            case PTZ_UP_LEFT:
            case PTZ_UP_RIGHT:
            case PTZ_DOWN_LEFT:
            case PTZ_DOWN_RIGHT:
                UC = UVC_EXTENSION_UNIT_ID;
                id = XU_CONTROL_PTZ_CONTROL;

                buf[0] = 0x32;
                buf[1] = 0x00;
                len = 2;
                break;
            case ZOOM_ADD:
            case ZOOM_DEC:
                UC = UVC_CAMERA_TERMINAL_ID;
                id = UVC_CT_ZOOM_RELATIVE_CONTROL;
                buf[0] = 0x00;
                buf[1] = 0X00;
                buf[2] = 0X00;

                len = 3;
                break;
            default:
                return -1;
        }
        return setParameters(UC, id, buf, len);
    }

    public int setVideoFlip(byte flipType){
        byte[] buf = new byte[1];
        // Single-byte payload. Only values 0 to 3 are accepted.
        if(flipType < 0 || flipType > 3){
            throw new IllegalArgumentException("the flip type must be between 0 and 3.");
        }
        buf[0] = flipType;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_FLIP, buf, buf.length);
    }

    public String getCameraVersion(){
        byte[] buf;

        try {
            // Reads 22 bytes from the update control. Byte 0 holds status nibbles, used by
            // setUpdate and getCameraFlag, and three 7-byte version records start at offsets 1, 8
            // and 15.
            buf = getParameters(XU_CONTROL_UPDATE, 22);
        } catch (Exception e) {
            Log.e(TAG, "get version failed");
            return null;
        }
        if (buf != null) {
            StringBuilder sb = new StringBuilder();
            // A record whose first byte is 0 prints as "S-". Otherwise it prints three version
            // numbers, then a 16-bit value built high byte first, then two more numbers. Bytes
            // 0x01 and 0x02 at offsets 4 and 5 give 258.
            if (buf[1] == 0) {
                sb.append("S-");
            } else {
                sb.append(String.format("SV%d.%d.%d %d-%d-%d",
                        buf[1], buf[2], buf[3], ((buf[4] << 8) | buf[5] & 0xFF), buf[6], buf[7]));
            }
            if (buf[8] == 0) {
                sb.append("S-");
            } else {
                sb.append(String.format("SV%d.%d.%d %d-%d-%d",
                        buf[8], buf[9], buf[10], ((buf[11] << 8) | buf[12] & 0xFF), buf[13], buf[14]));
            }
            if (buf[15] == 0) {
                sb.append("S-");
            } else {
                sb.append(String.format("SV%d.%d.%d %d-%d-%d",
                        buf[15], buf[16], buf[17], ((buf[18] << 8) | buf[19] & 0xFF), buf[20], buf[21]));
            }
            return sb.toString();
        }
        return null;
    }

    public int sendUpgradeCmd(){
        // Empty payload. The control id by itself is the request.
        byte buf[] = new byte[0];

        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_UPDATE, buf, buf.length);
    }

    public void setUpdateVersion(boolean updateVersion) {
        isUpdateVersion = updateVersion;
    }

    /**
     * Sends the name as bytes in the platform default charset. If an UpdateCallback was registered
     * beforehand, it also starts a background thread that polls the update control every 500 ms.
     */
    public int setUpdate(String chname){
        byte[] data = chname.getBytes();
        if (updateCallback != null) {
            isUpdateVersion = true;
            Thread th = new Thread() {
                @Override
                public void run() {
                    // The loop ends only when setUpdateVersion(false) is called. Exceptions are
                    // printed and polling continues.
                    while (isUpdateVersion) {
                        try {
                            byte[] buf = getParameters(XU_CONTROL_UPDATE, 22);
                            // The callback gets the low nibble of byte 0, a value from 0 to 15. It
                            // runs on the polling thread, not on the event handler's looper.
                            updateCallback.callback(buf[0] & 0x0F);
                            Thread.sleep(500);
                            Log.d(TAG, "run: " + (buf[0] & 0x0F));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            th.start();
        }

        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_UPDATE, data, data.length);
    }

    public int getCameraFlag(){
        byte[] buf = null;
        try {
            buf = getParameters(XU_CONTROL_UPDATE, 22);
            Log.d(TAG, "getCameraFlag: " + ((buf[0] & 0xF0) >> 4));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // High nibble of byte 0, as a value from 0 to 15. For example, 0x35 gives 3, while its low
        // nibble 5 is what setUpdate reports as progress. Returns -1 if the read throws.
        return (buf[0] & 0xF0) >> 4;
    }

    /**
     * Must be set before setUpdate for progress polling to start.
     */
    public void setUpdateCallback(UpdateCallback callback) {
        updateCallback = callback;
    }

    public int setDefault(){
        byte[] buf = new byte[1];
        buf[0] = 0x01;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_DEFAULTENV, buf, buf.length);
    }

    /**
     * Sync the time.
     *
     * @return setParameters
     */
    public int syncTime(int year, byte month, byte date, byte hour, byte minute, byte second) {
        // Year goes out as 16-bit little-endian, for example 0x07D0 as D0 07, and each other field
        // as one unchecked byte.
        byte[] buf = new byte[7];
        buf[0] = (byte) ((year >> 0) & 0x000000ff);
        buf[1] = (byte) ((year >> 8) & 0x000000ff);
        buf[2] = month;
        buf[3] = date;
        buf[4] = hour;
        buf[5] = minute;
        buf[6] = second;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_TIME_SYNC, buf, buf.length);
    }

    /**
     * Sets focus mode.
     *
     * @param mode range is [0，2].
     * @return setParameters
     */
    public int setFocusMode(byte mode) {
        byte[] buf = new byte[1];
        if (mode < 0 || mode > 2) {
            throw new IllegalArgumentException("the focus mode must be between 0 and 2.");
        }
        buf[0] = mode;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_FOCUS_MODE, buf, buf.length);
    }

    /**
     * Sets preset position.
     *
     * @return setParameters
     */
    public int setPreset(int position){
        byte[] buf = new byte[2];
        if (position < 0 || position > 255) {
            throw new IllegalArgumentException("the preset positon must be between 0 and 254.");
        }
        // Byte 0 selects the preset action: 0 stores here, 1 clears in clearPreset and 2 recalls
        // in callPreset. Byte 1 is the position, with 0 to 255 accepted and 255 sent as 0xFF.
        buf[0] = 0x00;
        buf[1] = (byte) position;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_PRESET_CONTROL, buf, buf.length);
    }
    /**
     * Clear preset position.
     *
     * @return setParameters
     */
    public int clearPreset(int position){
        byte[] buf = new byte[2];
        if (position < 0 || position > 255) {
            throw new IllegalArgumentException("the preset positon must be between 0 and 254.");
        }
        buf[0] = 0x01;
        buf[1] = (byte) position;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_PRESET_CONTROL, buf, buf.length);
    }

    /**
     * Call preset position.
     *
     * @return setParameters
     */
    public int callPreset(int position){
        byte[] buf = new byte[2];
        if (position < 0 || position > 255) {
            throw new IllegalArgumentException("the preset positon must be between 0 and 254.");
        }
        buf[0] = 0x02;
        buf[1] = (byte) position;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_PRESET_CONTROL, buf, buf.length);
    }

    public int showInnerMenu(boolean show){
        byte[] buf = new byte[2];
        int id;

        // Reuses the PTZ control with 0x00 in the first byte, where movement uses 0x32, and
        // MENU_SHOW or MENU_HIDE as the code.
        id = show ? MENU_SHOW: MENU_HIDE;
        buf[0] = 0x00;
        buf[1] = (byte) id;
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_PTZ_CONTROL, buf, buf.length);
    }

    public boolean getMenu(){
        byte[] buf;
        try {
            buf = getParameters(XU_CONTROL_PTZ_CONTROL, 2);
        } catch (Exception e) {
            Log.e(TAG, "get version failed");
            return false;
        }

        // Reports true only when the first byte read from the PTZ control equals 2. A failed read
        // gives false.
        if(buf[0] == 2){
            return true;
        }
        return false;
    }

    public int setStringOSD(byte streamid, int size, int R, int G, int B, int x, int y, String OSDString){
        byte[] buf;
        byte[] srcBuf;

        // Layout is a 7-byte header (stream, size, R, G, B, x, y) followed by up to 46 string
        // bytes, with the rest zero-padded up to 53.
        buf = new byte[53];
        if(size < 0 || size > 164){
            throw new IllegalArgumentException("the osd font size must be between 0 and 164.");
        }
        if(R < 0 || R > 255){
            throw new IllegalArgumentException("the color R must be between 0 and 255.");
        }
        if(G < 0 || G > 255){
            throw new IllegalArgumentException("the color G must be between 0 and 255.");
        }
        if(B < 0 || B > 255){
            throw new IllegalArgumentException("the color B must be between 0 and 255.");
        }
        if(y < 0 || y > 250){
            throw new IllegalArgumentException("the position Y must be between 0 and 250.");
        }
        if(x < 0 || x > 250){
            throw new IllegalArgumentException("the position X must be between 0 and 250.");
        }
        // The length is checked on the raw string's bytes, but the bytes copied are those of the
        // URL-decoded string. For example, "%20" is decoded to a single space before copying.
        if(OSDString.getBytes().length > 46){
            throw new IllegalArgumentException("The length of OSD string is less than 46.");
        }

        buf[0] = streamid;
        buf[1] = (byte)size;
        buf[2] = (byte)R;
        buf[3] = (byte)G;
        buf[4] = (byte)B;
        buf[5] = (byte)x;
        buf[6] = (byte)y;

        try {
            srcBuf = URLDecoder.decode(OSDString).getBytes();
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }

        System.arraycopy(srcBuf, 0, buf, 7, srcBuf.length);
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_OSD_STRING, buf, buf.length);
    }

    public int setDateOSD(byte streamid, int size, int R, int G, int B, int x, int y){
        byte[] buf;

        // Same 7-byte header as setStringOSD, without text.
        buf = new byte[7];
        if(size < 0 || size > 164){
            throw new IllegalArgumentException("the osd font size must be between 0 and 164.");
        }
        if(R < 0 || R > 255){
            throw new IllegalArgumentException("the color R must be between 0 and 255.");
        }
        if(G < 0 || G > 255){
            throw new IllegalArgumentException("the color G must be between 0 and 255.");
        }
        if(B < 0 || B > 255){
            throw new IllegalArgumentException("the color B must be between 0 and 255.");
        }
        if(y < 0 || y > 250){
            throw new IllegalArgumentException("the position Y must be between 0 and 250.");
        }
        if(x < 0 || x > 250){
            throw new IllegalArgumentException("the position X must be between 0 and 250.");
        }

        buf[0] = streamid;
        buf[1] = (byte)size;
        buf[2] = (byte)R;
        buf[3] = (byte)G;
        buf[4] = (byte)B;
        buf[5] = (byte)x;
        buf[6] = (byte)y;

        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_OSD_DATE, buf, buf.length);
    }

    public int sendUartCmd(byte length, byte[] uartCmd){
        byte[] buf;

        // 53-byte buffer: the caller's length byte, then the command bytes, zero-padded. The
        // length byte is sent as given and is not derived from uartCmd.length.
        buf = new byte[53];
        buf[0] = length;

        if(uartCmd.length > 52 || length > 52){
            throw new IllegalArgumentException("The length of uart command is less than 52.");
        }

        System.arraycopy(uartCmd, 0, buf, 1, uartCmd.length);

        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_UART_CMD, buf, buf.length);
    }

    public int setISP(byte id, int val) {
        // Sixteen bytes: the ISP item id, then val as three little-endian bytes, with the rest
        // left zero. Bits above 24 are dropped, so 0x0A0B0C goes out as 0C 0B 0A.
        byte[] buf = new byte[16];
        buf[0] = id;
        buf[1] = (byte) ((val >> 0) & 0x000000ff);
        buf[2] = (byte) ((val >> 8) & 0x000000ff);
        buf[3] = (byte) ((val >> 16) & 0x000000ff);
        return setParameters(UVC_EXTENSION_UNIT_ID, XU_CONTROL_ISP, buf, buf.length);
    }

    /**
     * Returns the raw 16-byte ISP block, or null if the read throws.
     */
    public byte[] getISP() {
        try {
            return getParameters(XU_CONTROL_ISP, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads two bytes with GET_CUR from the processing unit. The matching setter, setLuminance,
     * writes through ISP item 12 instead, so reads and writes of a setting take different paths.
     */
    public byte[] getLuminance() {
        try {
            return setANDgetParameters(UVC_GET_CUR, UVC_CAMERA_UNIT_ID,
                    UVC_INTF_CONTROL, UVC_PU_BRIGHTNESS_CONTROL, new byte[2], 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] getContrast() {
        try {
            return setANDgetParameters(UVC_GET_CUR, UVC_CAMERA_UNIT_ID,
                    UVC_INTF_CONTROL, UVC_PU_CONTRAST_CONTROL, new byte[2], 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] getHue() {
        try {
            return setANDgetParameters(UVC_GET_CUR, UVC_CAMERA_UNIT_ID,
                    UVC_INTF_CONTROL, UVC_PU_HUE_CONTROL, new byte[2], 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] getSaturation() {
        try {
            return setANDgetParameters(UVC_GET_CUR, UVC_CAMERA_UNIT_ID,
                    UVC_INTF_CONTROL, UVC_PU_SATURATION_CONTROL, new byte[2], 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] getSharpness() {
        try {
            return setANDgetParameters(UVC_GET_CUR, UVC_CAMERA_UNIT_ID,
                    UVC_INTF_CONTROL, UVC_PU_SHARPNESS_CONTROL, new byte[2], 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each setter from here on fixes one ISP item id, numbered 0 to 24, and forwards the value
     * unchanged to setISP. No range checking is done on this side.
     */
    public int setExposureMode(int value) {
        return setISP((byte) 0, value);
    }

    public int setExpComp(int value) {
        return setISP((byte) 1, value);
    }

    public int setBacklight(int value) {
        return setISP((byte) 2, value);
    }

    public int setAntiflicker(int value) {
        return setISP((byte) 3, value);
    }

    public int setGainLimit(int value) {
        return setISP((byte) 4, value);
    }

    public int setDRC(int value) {
        return setISP((byte) 5, value);
    }

    public int setWhiteBalanceMode(int value) {
        return setISP((byte) 6, value);
    }

    public int setSaturation(int value) {
        return setISP((byte) 7, value);
    }

    public int setHue(int value) {
        return setISP((byte) 8, value);
    }

    public int setAwbSens(int value) {
        return setISP((byte) 9, value);
    }

    public int setRedGainTuning(int value) {
        return setISP((byte) 10, value);
    }

    public int setBlueGainTuning(int value) {
        return setISP((byte) 11, value);
    }

    public int setLuminance(int value) {
        return setISP((byte) 12, value);
    }

    public int setContrast(int value) {
        return setISP((byte) 13, value);
    }

    public int setSharpness(int value) {
        return setISP((byte) 14, value);
    }

    public int setGamma(int value) {
        return setISP((byte) 15, value);
    }

    public int setDCI(int value) {
        return setISP((byte) 16, value);
    }

    public int setLDC(int value) {
        return setISP((byte) 17, value);
    }

    public int setBWMode(int value) {
        return setISP((byte) 18, value);
    }

    /**
     * Flips can also be set by ISP items 19 and 20, separate from the single-byte flip control
     * used by setVideoFlip.
     */
    public int setFlipHorizontal(int value) {
        return setISP((byte) 19, value);
    }
    public int setFlipVertical(int value) {
        return setISP((byte) 20, value);
    }


    public int set2DNR(int value) {
        return setISP((byte) 21, value);
    }
    public int set3DNR(int value) {
        return setISP((byte) 22, value);
    }

    public int setHotPixel(int value) {
        return setISP((byte) 23, value);
    }

    /**
     * Item 24 is the highest ISP id used here.
     */
    public int setStyle(int value) {
        return setISP((byte) 24, value);
    }

    public native int isValidUvcCamera();

    /**
     * Value type with public mutable fields. Changing width or height after inserting a Size into
     * a hashed collection changes its hash.
     */
    public static class Size {
        /**
         * Sets the dimensions for pictures.
         *
         * @param w the photo width (pixels)
         * @param h the photo height (pixels)
         */
        public Size(int w, int h) {
            width = w;
            height = h;
        }
        /**
         * Compares {@code obj} to this size.
         *
         * @param obj the object to compare this size with.
         * @return {@code true} if the width and height of {@code obj} is the
         * same as those of this size. {@code false} otherwise.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Size)) {
                return false;
            }
            Size s = (Size) obj;
            return width == s.width && height == s.height;
        }
        @Override
        public int hashCode() {
            // Consistent with equals, which compares both fields. For example, 1280x720 hashes to
            // 1280*32713+720.
            return width * 32713 + height;
        }
        /** width of the picture */
        public int width;
        /** height of the picture */
        public int height;
    }
}
