package com.raldatro.uvc;

import android.util.Log;

import java.util.Iterator;

/**
 * One encoded stream of a Uvc camera, keyed by stream ID. Each setter stores its value and sends
 * it to the camera; getters return the stored values, never the camera's.
 */
public class EncodeStream {
    private static final String TAG = "RaldaTroEncodeStream";
    private final Uvc mCamera;
    private byte mStreamID;
    private byte mCodecType;
    private byte mFrameRate;
    private Uvc.Size mVideoSize;
    private byte mRCMode; // 0 固定码率，1 可变码率,2 智能码率
    private int mBitRate;
    private boolean mInitStream;
    private byte mMinQP;
    private byte mMaxQP;
    private byte mProfile;
    private byte mFrameRateMode;
    private int mIDR;
    private boolean mOpenStream;


    /**
     * Construction sends nothing to the camera; the stream starts marked closed.
     */
    public EncodeStream(Uvc camera, byte nStreamID) {
        mCamera = camera;
        mStreamID = nStreamID;
        mOpenStream = false;
        Log.d(TAG, "init stream type" + mStreamID + " stream:" + this + " camera: " + mCamera);
    }

    /**
     * 打开码流
     */
    public int open() {
        Log.d(TAG, "open stream type" + mStreamID + " stream:" + this + " camera: " + mCamera);
        // The open flag is set before the call and stays set even if openStream returns an error.
        mOpenStream = true;
        return mCamera.openStream(mStreamID);
    }

    /**
     * 关闭码流
     */
    public int close() {
        Log.d(TAG, "close stream type" + mStreamID + " stream:" + this + " camera: " + mCamera);
        // Cleared whether or not closeStream succeeds.
        mOpenStream = false;
        return mCamera.closeStream(mStreamID);
    }

    public boolean isOpen() {
        return mOpenStream;
    }

    /**
     * Only stores values; nothing reaches the camera until setEncodeInfo runs. The Size object is
     * kept by reference, and setEncodeInfo later rewrites it.
     */
    public void setEncodeInfoValue(
            byte nEncoderType,
            byte nRealFPS,
            Uvc.Size videoSize,
            int nBitRate,
            int nCGOP,
            byte RCMode) {

        mCodecType = nEncoderType;
        mFrameRate = nRealFPS;
        mVideoSize = videoSize;
        mBitRate = nBitRate;
        mIDR = nCGOP;
        mRCMode = RCMode;
    }

    /**
     * 从摄像头支持的分辨率中选出与请求值最接近的一个
     */
    private int[] determineClosestSupportedResolution(int width, int height) {
        // If the camera reports no sizes, the requested size is returned unchanged.
        int[] rv = {width, height};
        String supported = "Supported resolutions: ";
        int widthBadness = Integer.MAX_VALUE;
        int heightBadness = Integer.MAX_VALUE;
        // A candidate is looked at only when its width is no further off than the best width so
        // far; a closer width starts the height comparison afresh, and among equally close widths
        // the closest height wins, with later entries winning ties. Example: asking for 1280x720
        // from [1280x720, 1920x1080] keeps 1280x720, because 1920 is 640 off while the best width
        // is 0 off.
        for (Iterator<Uvc.Size> it = mCamera.getSupportedFrameSizes().iterator(); it.hasNext();) {
            Uvc.Size s = it.next();
            supported += s.width + "x" + s.height + (it.hasNext() ? ", " : "");
            int dist1 = Math.abs(width - s.width);
            if (dist1 > widthBadness) {
                continue;
            }
            if (dist1 < widthBadness) {
                widthBadness = dist1;
                heightBadness = Integer.MAX_VALUE;
            }

            int dist2 = Math.abs(height - s.height);
            if (dist2 <= heightBadness) {
                heightBadness = dist2;

                rv[0] = s.width;
                rv[1] = s.height;
            }
        }

        Log.v(TAG, supported);
        if (rv[0] != width || rv[1] != height) {
            Log.v(TAG, "Resolution modified: " + width + "x" + height + "->" + rv[0] + "x" + rv[1]);
        }

        return rv;
    }

    /**
     * 设置编码参数
     */
    public boolean setEncodeInfo() {
        Log.d(TAG, "setEncodeInfo stream type" + mStreamID + " setting:" +
                "type " + mCodecType + " fps:" + mFrameRate + " size:" + mVideoSize.width + "x" + mVideoSize.height +
                " bitrate: " + mBitRate + " rcmode:" + mRCMode);

        // The stored size is rewritten in place to the closest supported size before it is sent.
        int[] widthHeight = determineClosestSupportedResolution(mVideoSize.width, mVideoSize.height);
        mVideoSize.width = widthHeight[0];
        mVideoSize.height = widthHeight[1];

        Log.d(TAG, "setEncodeInfo modified size:" + mVideoSize.width + "x" + mVideoSize.height);

        //编码制式
        if (0 != setEncodeType(mCodecType)) {
            Log.d(TAG, "Set codec type failed!");
            return false;
        }

        //分辨率
        if (0 != setVideoSize(mVideoSize)) {
            Log.d(TAG, "Set video size failed!");
            return false;
        }

        //刷新间隔
        if (0 != setIDR(mIDR)) {
            Log.d(TAG, "Set IDR failed!");
            return false;
        }

        // Profile
        if (0 != setProfile((byte) 2, (byte) 0)) {
            Log.d(TAG, "Set stream profile failed!");
            return false;
        }

        // 设置帧率
        if (0 != setFrameRate(mFrameRate)) {
            Log.d(TAG, "Set frame rate failed!");
            return false;
        }

        // 码流控制
        if (0 != setBitRate(mRCMode, (byte) 5, (byte) 51, mBitRate)) {
            Log.d(TAG, "Set bitrate failed!");
            return false;
        }

        return true;
    }

    /**
     * 编码器设置
     *
     * @param nCodecType 1:MJPEG 5:H264 7:H265
     * @return 返回 0:成功，其他:失败
     */
    public int setEncodeType(byte nCodecType) {
        mCodecType = nCodecType;
        return mCamera.setStreamEncodeType(mStreamID, mCodecType);
    }

    /**
     * 设置帧率
     *
     * @param nFPS 帧率
     * @return 返回 0:成功，其他:失败
     */
    public int setFrameRate(byte nFPS) {
        mFrameRate = nFPS;
        return mCamera.setStreamFrameRate(mStreamID, mFrameRate);
    }

    /**
     * 码流设置
     *
     * @param videoSize 分辨率
     * @return 返回 0:成功，其他:失败
     */
    public int setVideoSize(Uvc.Size videoSize) {
        mVideoSize = videoSize;
        return mCamera.setStreamVideoSize(mStreamID, mVideoSize);
    }

    /**
     * 设置IDR (I帧间隔)
     *
     * @param IDR I帧间隔
     * @return 返回 0:成功，其他:失败
     */
    public int setIDR(int IDR) {
        if (0 != IDR) {
            mIDR = IDR;
        }

        return mCamera.setStreamIDR(mStreamID, IDR);
    }

    /**
     * 设置Profile以及帧率模式
     *
     * @param nProfile profile
     * @return 返回 0:成功，其他:失败
     */
    public int setProfile(byte nProfile, byte nFrameRateMode) {
        mProfile = nProfile;
        mFrameRateMode = nFrameRateMode;
        return mCamera.setStreamProfile(mStreamID, mProfile, mFrameRateMode);
    }

    /**
     * 设置Profile
     *
     * @param nProfile profile
     * @return 返回 0:成功，其他:失败
     **/
    public int setProfile(byte nProfile) {
        mProfile = nProfile;
        return mCamera.setStreamProfile(mStreamID, mProfile, mFrameRateMode);
    }

    /**
     * 设置帧率模式
     *
     * @param nFrameRateMode 帧率模式
     * @return 返回 0:成功，其他:失败
     **/
    public int setFrameRateMode(byte nFrameRateMode) {
        mFrameRateMode = nFrameRateMode;
        return mCamera.setStreamProfile(mStreamID, mProfile, mFrameRateMode);
    }

    /**
     * 设置码率
     *
     * @param RCMode      0 固定码率，1 可变码率,2 智能码率
     * @param nMinQP         最低QP
     * @param nMaxQP 最高QP
     * @param nBitRate      码率大小
     * @return 返回 0:成功，其他:失败
     **/
    public int setBitRate(byte RCMode, byte nMinQP, byte nMaxQP, int nBitRate) {
        mRCMode = RCMode;
        mMinQP = nMinQP;
        mMaxQP = nMaxQP;
        mBitRate = nBitRate;

        return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
    }

    /**
     * 设置RC模式
     *
     * @param RCMode 0 固定码率，1 可变码率,2 智能码率
     * @return 返回 0:成功，其他:失败
     **/
    public int setRCMode(byte RCMode) {
        mRCMode = RCMode;

        return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
    }

    /**
     * 设置最低QP
     *
     * @param nMinQP 最低QP
     * @return 返回 0:成功，其他:失败
     **/
    public int setMinQP(byte nMinQP) {
        mMinQP = nMinQP;

        return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
    }

    /**
     * 设置最高QP
     *
     * @param nMaxQP 最高QP
     * @return 返回 0:成功，其他:失败
     **/
    public int setMaxQP(byte nMaxQP) {
        mMaxQP = nMaxQP;

        return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
    }

    /**
     * 设置码率
     *
     * @param nBitRate 码率大小
     * @return 返回 0:成功，其他:失败
     **/

    public int setBitRate(int nBitRate) {
        mBitRate = nBitRate;

        return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
    }

    /**
     * OSD参数设置
     *
     * @param xPos     x轴位置
     * @param yPos     y轴位置
     * @param nWidth   宽度
     * @param nHeight  长度
     * @param nOsdSize osd大小
     * @param nColor   rgb
     * @param string   字符串
     * @return 返回 0:成功，其他:失败
     **/
    public int setStringOSD(int xPos, int yPos, int nWidth, int nHeight, int nOsdSize, int nColor, String string) {

        return mCamera.setStringOSD(mStreamID, xPos, yPos, nWidth, nHeight, nOsdSize, nColor, string);
    }

    /**
     * 日期OSD参数设置
     *
     * @param xPos      x轴位置
     * @param yPos      y轴位置
     * @param nWidth    宽度
     * @param nHeight   长度
     * @param nOsdSize  osd大小
     * @param nColor    rgb
     * @return 返回 0:成功，其他:失败
     **/

    public int setDateOSD(int xPos, int yPos, int nWidth, int nHeight, int nOsdSize, int nColor) {

        return mCamera.setDateOSD(mStreamID, xPos, yPos, nWidth, nHeight, nOsdSize, nColor);
    }

    public void setInit(boolean init) {
        mInitStream = init;
    }

    public boolean getInit() {
        return mInitStream;
    }

    public int getEncodeType() {
        return mCodecType;
    }

    public int getIDR() {
        return mIDR;
    }

    public byte getFrameRate() {
        return mFrameRate;
    }

    public Uvc.Size getVideoSize() {
        return mVideoSize;
    }

    public byte getRCMode() {
        return mRCMode;
    }

    public byte getMinQp() {
        return mMinQP;
    }

    public byte getMaxQP() {
        return mMaxQP;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public byte getProfile() {
        return mProfile;
    }

    public byte getFrameRateMode() {
        return mFrameRateMode;
    }

    /**
     * 以mime的方式返回码流的编码制式
     */
    public String getMime() {
        if (mCodecType == Uvc.CODEC_H264)
            return MrVideoDecoder.H264_MIME;
        else if (mCodecType == Uvc.CODEC_H265)
            return MrVideoDecoder.H265_MIME;
        else if (mCodecType == Uvc.CODEC_MJPEG)
            return MrVideoDecoder.MJPEG_MIME;
        else
            return MrVideoDecoder.H264_MIME;
    }
}
