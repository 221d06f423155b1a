/*
 * Gathers the Java side of the native media library. A static initializer loads the native
 * libraries. The native methods start and stop capture and playback sessions keyed by an int
 * session ID, set and read integer properties selected by the constant IDs declared here, and talk
 * to a server. DispatchUINotify hands notifications to a shared SdpMsgDispatcher and returns its
 * result. A set of audio and camera settings is held in plain static fields with getters and
 * setters.
 */
package com.syrino.cmf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.syrino.cmf.sdp.SdpMsgDispatcher;
import com.syrino.cmf.util.CommonUtils;

public class JniIntf {
    private static final String TAG = "JniIntf";

    static {
        // The libraries load once, when the class is first initialized. Reading one of the
        // compile-time int constants below does not trigger this, but the first call to any static
        // method, or a read of mSdpMsgDispatcher, does. If any loadLibrary fails,
        // UnsatisfiedLinkError aborts class initialization and later uses of JniIntf fail with
        // NoClassDefFoundError.
        System.loadLibrary("usb100");
        System.loadLibrary("uvc");
        System.loadLibrary("uvccamera");
        System.loadLibrary("x509parser");
        System.loadLibrary("vdcs");
        System.loadLibrary("JniCmf");

        // ndkcodec is loaded only when CommonUtils.runningOnLollipopOrHigher() returns true;
        // otherwise this block never loads it.
        if (CommonUtils.runningOnLollipopOrHigher()) {
            System.loadLibrary("ndkcodec");
        }
    }

    /**
     * Player property IDs, passed as nPropertyID to SetPlayerProperty, which takes two int values
     * per call.
     */
    public static final int PLAYER_PROPERTY_VIDEO_SCALE_TYPE = 0;   //视频铺满屏幕方式
    public static final int PLAYER_PROPERTY_VOLUME = 1;             //音量设置
    public static final int PLAYER_PROPERTY_MUTE = 2;               //静音设置
    public static final int PLAYER_PROPERTY_BRIGHTNESS = 3;         //屏幕亮度
    public static final int PLAYER_PROPERTY_ENABLE_LOUDSEAKER = 4;  //内置扬声器
    public static final int PLAYER_PROPERTY_ENABLE_VIDEO = 5;       //视频显示
    public static final int PLAYER_PROPERTY_BOXBLUR = 6;            //盒子虚化系数设置
    public static final int PLAYER_PROPERTY_TRANSCODING = 7;        //接入服务转码参数(保留)

    public static final int VIDEO_SCALE_TYPE_ASPECT_FIT = 0;
    public static final int VIDEO_SCALE_TYPE_FILL = 1;
    public static final int VIDEO_SCALE_TYPE_APSECT_CROP = 2;

    /**
     * Capture-side property IDs for the SetCapturerProperty family of native calls.
     */
    public static final int CAPTURE_PROPERTY_CAMERA_INDEX = 0;      //相机索引
    public static final int CAPTURE_PROPERTY_ENABLE_QOS = 1;        //开启弱网检测
    public static final int CAPTURE_PROPERTY_CAMERA_MAX_ZOOM = 2;   //最大ZOOM指数
    public static final int CAPTURE_PROPERTY_CAMERA_CUR_ZOOM = 3;   //当前ZOOM指数
    public static final int CAPTURE_PROPERTY_ENABLE_AUDIO = 4;      //是否启用音频采集
    public static final int CAPTURE_PROPERTY_ENABLE_VIDEO = 5;      //是否启用视频采集
    public static final int CAPTURE_PROPERTY_CAMERA_ROTATION = 6;   //后置相机旋转角度
    public static final int CAPTURE_PROPERTY_SCREEN_ORIENTATION = 7;   //播放旋转角度
    public static final int CAPTURE_PROPERTY_ENABLE_AECM = 8;       //是否启用AECM
    public static final int CAPTURE_PROPERTY_ENABLE_TORCH = 9;      //是否启用闪光灯
    public static final int CAPTURE_PROPERTY_ENABLE_LOCAL_RECORD = 10;      //是否启用本地录制
    public static final int CAPTURE_PROPERTY_PUBLISH_ADDR = 11;     //发布地址
    public static final int CAPTURE_PROPERTY_NICK_NAME = 12;    //自己的昵称
    public static final int CAPTURE_PROPERTY_VIDEO_SCALE_TYPE = 13;     //视频显示类型
    public static final int CAPTURE_PROPERTY_RESET_MICROPHONE = 14;     //重置麦克风
    public static final int CAPTURE_PROPERTY_VIDEO_PREVIEW = 15;        //采集预览
    public static final int CAPTURE_PROPERTY_RALDATRO_START_PTZ = 16;     //明日云台转动
    public static final int CAPTURE_PROPERTY_RALDATRO_STOP_PTZ = 17;      //明日云台停止转动


    /**
     * The QOS_FLAG_* values are bits (0x01, 0x02). QOS_FLAG_DEFAULT turns on only QOS_FLAG_ENABLED
     * and leaves variable resolution off.
     */
    public static final int QOS_FLAG_NONE = 0x00;
    public static final int QOS_FLAG_ENABLED = 0x01;
    public static final int QOS_FLAG_VARIABLE_RESOLUTION = 0x02;
    public static final int QOS_VARIABLE_RESOLUTION_BITRATE = 40;

    public static final int QOS_FLAG_DEFAULT = QOS_FLAG_ENABLED;

    /**
     * Rotation codes use the low hex digit as a number from 1 to 4, with 0 as unknown. The flips
     * are the separate bits 0x10 and 0x20, so HVFLIP is 0x30. The aspect-ratio codes use the 0x100
     * digit as a number from 1 to 4. Because 0x300 equals 0x100 | 0x200, KEEPASPECTRATIO_4_3
     * cannot be told apart from the ORIGINAL and 16_9 bits by testing single bits; the whole 0xF00
     * digit has to be compared.
     */
    public static final int SCREEN_ORIENTATION_UNKNOWN = 0;             //用于设置旋转叠加
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0x01;         //播放旋转角度，竖屏屏幕正向
    public static final int SCREEN_ORIENTATION_PORTRAITUPSIDEDOWN = 0x02;   //播放旋转角度，竖屏屏幕反向
    public static final int SCREEN_ORIENTATION_LANDSCAPELEFT = 0x03;    //播放旋转角度，横屏屏幕正向
    public static final int SCREEN_ORIENTATION_LANDSCAPERIGHT = 0x04;    //播放旋转角度，横屏屏幕反向
    public static final int SCREEN_ORIENTATION_HFLIP = 0x10;    //播放镜像角度，水平翻转
    public static final int SCREEN_ORIENTATION_VFLIP = 0x20;    //播放镜像角度，垂直翻转
    public static final int SCREEN_ORIENTATION_HVFLIP = SCREEN_ORIENTATION_HFLIP | SCREEN_ORIENTATION_VFLIP;    //播放镜像角度，水平垂直翻转

    public static final int SCREEN_KEEPASPECTRATIO_ORIGINAL = 0x100;    //播放显示原始宽高比，裁剪
    public static final int SCREEN_KEEPASPECTRATIO_16_9 = 0x200;    //播放显示原始16/9宽高比，裁剪
    public static final int SCREEN_KEEPASPECTRATIO_4_3 = 0x300;    //播放显示原始4/3宽高比，裁剪
    public static final int SCREEN_KEEPASPECTRATIO_1_1 = 0x400;    //播放显示原始1/1宽高比，裁剪

    /**
     * IDs for SetSystemProperty and GetSystemProperty, which carry a long value. The debug IDs are
     * DEBUG_BASE 0x80 plus 1 to 8.
     */
    public static final int SYSTEM_PROPERTY_LOWLEVEL_INITIALIZED = 0;
    public static final int SYSTEM_PROPERTY_IGNORE_UVC_NEGOTIATE = 1;      //忽略UVC NEGOTIATE
    public static final int SYSTEM_PROPERTY_UVC_YUV_MODE = 2;      //UVC YUV模式
    public static final int SYSTEM_PROPERTY_ENABLE_RKVPU = 3;       //是否启用硬件解码器
    public static final int SYSTEM_PROPERTY_OSD_HEIGHT = 4;         //视频底部不可见的显示高度
    public static final int SYSTEM_PROPERTY_ENABLE_RESAMPLE = 5;    //启用RESAMPLE
    public static final int SYSTEM_PROPERTY_AUDIO_AMPLITUDE = 6;    //音频振幅值
    public static final int SYSTEM_PROPERTY_DISABLE_FRAME_DROPPER = 7;    //禁用帧丢弃
    public static final int SYSTEM_PROPERTY_DEBUG_BASE = 0x80;      //调试相关
    public static final int SYSTEM_PROPERTY_DEBUG_SESSION = 0x81;
    public static final int SYSTEM_PROPERTY_DEBUG_CAPTURE = 0x82;
    public static final int SYSTEM_PROPERTY_DEBUG_TS = 0x83;
    public static final int SYSTEM_PROPERTY_DEBUG_DS = 0x84;
    public static final int SYSTEM_PROPERTY_DEBUG_RS = 0x85;
    public static final int SYSTEM_PROPERTY_DEBUG_DELAY = 0x86;
    public static final int SYSTEM_PROPERTY_DEBUG_ENCRYPT = 0x87;
    public static final int SYSTEM_PROPERTY_DEBUG_NETWORK = 0x88;


    public static final int CONNECTION_CTRL_SET_USERTOKEN = 0;		//设置UI UI SERVER通信之间的KEY
    public static final int CONNECTION_CTRL_ENTER_BACKGROUND = 1;		//应用程序进入后台
    public static final int CONNECTION_CTRL_LEAVE_BACKGROUND = 2;		//应用程序进入前台
    public static final int CONNECTION_CTRL_KEEPALIVE = 3;
    public static final int CONNECTION_CTRL_REPORTGPS = 4;

    /**
     * The field is public, static and not final, and is created during class initialization.
     * DispatchUINotify uses whatever instance the field holds at call time, so replacing it
     * redirects every later notification.
     */
    public static SdpMsgDispatcher mSdpMsgDispatcher = new SdpMsgDispatcher();

    public static int DispatchUINotify(int nNotifyID, int nMsgCode, int nSessionID, String strJson) {
        int nRet = mSdpMsgDispatcher.DispatchUINotify(nNotifyID, nMsgCode, nSessionID, strJson);
        // Notifications with message code 45016 or 45070 take the empty branch and are not logged.
        // Every other code is logged with the dispatcher's result and its JSON payload. The result
        // is returned the same way in both cases.
        if ((nMsgCode == 45016) || (nMsgCode == 45070)) {	//重要的通知消息才打LOG
        } else {
            // The format labels nNotifyID as sender and nSessionID as seqNo.
            Log.d(TAG, String.format("Java DispatchUINotify, result %d sender %d, msgType %d, seqNo %d, jsonData: %s", nRet, nNotifyID, nMsgCode, nSessionID, strJson));
        }
        return nRet;
    }

    // 从应用的meta-data中读取api_key后初始化
    public static int Initialize(Context context, String strServerAddr) {
        String strKey;
        try {
            // The key comes from the application's meta-data entry api_key; if that entry is
            // absent, Bundle.getString returns null and that null is passed on. Only
            // NameNotFoundException is caught, returning -100 without calling native code; any
            // other exception propagates to the caller.
            strKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("api_key");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -100;
        }
        // strServerAddr goes into the second parameter, which the native declaration names
        // strUUID.
        return InitializeWithKey(context, strServerAddr, strKey);
    }

    public static native int InitializeWithKey(Context context, String strUUID, String strKey);
    
    public static native int Finalize();
    
    public static native int GetVersionCode();

    public static native int ConnectServer(String strServerIP, int nServerPort);

    public static native int DisconnectServer();

    /**
     * The value is a long, so it can carry more than 32 bits. loadVPULib uses this call to set
     * SYSTEM_PROPERTY_ENABLE_RKVPU to 1.
     */
    public static native int SetSystemProperty(int nID, long propertyValue);

    public static native long GetSystemProperty(int nID);

    public static native int SendCommonUDPMsg(String serverIP, int port, int msgCode, String strJson);

    public static native int SendSdpMessage(int nSessionID, String strSdpMessage);
    public static native int SendNetworkMessage(int nMsgId, int nSessionID, int nMsgcode, String strMessage);
    public static native int SendNotifyMessage(int nMsgId, String strMessage);
    public static native int StartSearchLanCaptureDevice();
    public static native int StopSearchLanCaptureDevice();

    public static native int StartCapture(int nSessionID, AVCaptureParameters captureParameters);

    public static native int StopCapture(int nSessionID);
    public static native int SetPlayerSurface(int nSessionID, Surface surface);
    /**
     * Takes two int values; which of them a given property reads is decided by the native code.
     */
    public static native int SetPlayerProperty(int nSessionID, int nPropertyID, int value1, int value2);
    public static native int SetCapturerProperty(int nSessionID, int nPropertyID, int value);
    public static native int GetPlaySession();
    public static native int GetCaptureParameter();
    public static native int SetCapturerPreviewDisplay(SurfaceHolder holder);
    public static native int SetCapturerPreviewTexture(SurfaceTexture texture);
    public static native int SwitchCaptureSource(AVCaptureParameters source);

    public static native int StartRealPlay(int nSessionID, AVPlayerParameters playerParameters);
    public static native int StartPlayback(int nSessionID, AVPlayerParameters playerParameters);
    public static native int SetPlayTime(int nSessionID, int nPlayTime);
    public static native int StopPlay(int nSessionID);
    public static native int PausePlayer(int nSessionID, boolean bPause);

    public static native int SetCapturerPublishAddr(String strUUID, int mediaFlags, String strIP, int nPort);

    public static native int ConnectionControl(int nSessionID, int nControlCode, String strControl);

    /**
     * The property ID comes after the string value here, the reverse of the argument order in
     * SetCapturerProperty, so callers must not swap them.
     */
    public static native int SetCapturerPropertyString(int nSessionID, String strValue, int nPropertyID);
    public static native int GetCapturerProperty(int nSessionID, int nPropertyID);

    public static native int RunTestCase(int nSessionID, int nTestCaseID, int nParam);

    public static native int GetRecordFileDuration(String strFilePath);
    
    public static native int FixRecordFile(String strFilePath);

    public static native int CaptureSnapShot(String strFilePath);
    public static native int PlayerSnapShot(int nPlayId,String strFilePath);
    public static native int SetAudioProcessSamplerate(int samplerate);
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static int audioTrackStreamType = AudioManager.STREAM_VOICE_CALL;//recv对方,播放器 stream type(value0~5).index1~3,0没声音,index4~6最大声,index7~目前无效声音类型。

    /**
     * Defaults to AudioManager.STREAM_VOICE_CALL. The setter stores any int as given, with no
     * check against the stream types AudioManager defines.
     */
    public static int getAudioTrackStreamType() {
        return audioTrackStreamType;
    }

    public static void setAudioTrackStreamType(int audioTrackStreamType) {
        JniIntf.audioTrackStreamType = audioTrackStreamType;
    }

    /**
     * Defaults to MediaRecorder.AudioSource.VOICE_COMMUNICATION, the recording source for audio
     * that is sent; the setter stores any int as given.
     */
    private static int audioRecordSourceType = MediaRecorder.AudioSource.VOICE_COMMUNICATION;//send对方,Recored源类型

    public static int getAudioRecordSourceType() {
        return audioRecordSourceType;
    }

    public static void setAudioRecordSourceType(int audioRecordSourceType) {
        JniIntf.audioRecordSourceType = audioRecordSourceType;
    }

    /**
     * Starts at 1, meaning enabled; the setter accepts any int, not only 0 or 1.
     */
    private static int audioEnableSystemAEC = 1;//发送的音频，是否去回音消除,1,启用,0,不启用

    public static int getAudioEnableSystemAEC() {
        return audioEnableSystemAEC;
    }

    public static void setAudioEnableSystemAEC(int audioEnableSystemAEC) {
        JniIntf.audioEnableSystemAEC = audioEnableSystemAEC;
    }

    /**
     * Starts at 0. The accessors are named getCameraColorUVReverse and setCameraColorUVReverse,
     * not after the field.
     */
    private static int cameraUVColorReverse = 0;//视频采集，U V通道反转，0,不反转，1,反转UV.

    public static int getCameraColorUVReverse() {
        return cameraUVColorReverse;
    }

    public static void setCameraColorUVReverse(int cameraUVColorReverse) {
        JniIntf.cameraUVColorReverse = cameraUVColorReverse;
    }

    /**
     * Starts at 0 and changes only through setAudioRecordActiveFlag; within this class nothing but
     * the getter reads it.
     */
    private static int audioRecordNeedActive = 0;//发语音开始标记

    public static int getAudioRecordActiveFlag() {
        return audioRecordNeedActive;
    }

    public static void setAudioRecordActiveFlag(int audioRecordNeedActive) {
        JniIntf.audioRecordNeedActive = audioRecordNeedActive;
    }

    /**
     * Starts at 0, meaning off. The setter takes any int, including values outside the 0 to 2
     * range listed beside the field.
     */
    private static int cameraConferenceMode = 0;//手机摄像头回显模式(0:关闭,1:一分屏,2:画中画)

    public static void setCameraConferenceMode(int cameraConferenceMode) {
        JniIntf.cameraConferenceMode = cameraConferenceMode;
    }

    public static int getCameraConferenceMode() {
        return cameraConferenceMode;
    }

    /**
     * Holds a Camera.Parameters effect string, starting at EFFECT_NONE; the setter stores null or
     * any string as given.
     */
    private static String cameraColorEffects = Camera.Parameters.EFFECT_NONE;//摄像头采集滤镜效果。黑白，暖色、鲜艳等。

    public static String getCameraColorEffects() {
        return cameraColorEffects;
    }

    public static void setCameraColorEffects(String cameraColorEffects) {
        JniIntf.cameraColorEffects = cameraColorEffects;
    }

    /**
     * Calling this static method first initializes the class, so the static block has already
     * loaded JniCmf and the native SetSystemProperty can be called. The property is set to 1
     * before rk_vpuapi and vpu are loaded, so if either load throws UnsatisfiedLinkError, the
     * property stays at 1.
     */
    public static void loadVPULib() {
        SetSystemProperty(SYSTEM_PROPERTY_ENABLE_RKVPU, 1);

        System.loadLibrary("rk_vpuapi");
        System.loadLibrary("vpu");
    }
}
