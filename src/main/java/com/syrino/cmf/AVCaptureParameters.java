/*
 * Holds the settings for one capture session as public mutable fields. The captureFlags bitmask
 * chooses the source (projection, external, native or V4L2 camera) and the outputs (publish,
 * record, UDP variants). The mediaFlags mask defaults to audio plus video (0x01 | 0x02 = 0x03).
 * Other fields give the publish server and NAT endpoint, and separate VCodecParameters for
 * publishing and recording. JniIntf.StartCapture and SwitchCaptureSource each take an instance, so
 * it is filled in before those calls.
 */
package com.syrino.cmf;

import android.graphics.SurfaceTexture;
import android.media.projection.MediaProjection;
import android.view.SurfaceHolder;

import java.io.Serializable;

public class AVCaptureParameters implements Serializable {
    private static final long serialVersionUID = 100;

    public static final int CAPTURE_FLAG_NONE = 0;
    public static final int CAPTURE_FLAG_ENABLE_PUBLISH = 0x01;
    public static final int CAPTURE_FLAG_ENABLE_RECORD = 0x02;

    /**
     * ENABLE_ALL is 0x01 | 0x02 = 0x03, turning on publishing and recording together. Every other
     * flag in this list, apart from NONE, is a single bit, so source flags such as 0x04, 0x08,
     * 0x10 or 0x200 can be combined with | alongside the output flags in captureFlags.
     */
    public static final int CAPTURE_FLAG_ENABLE_ALL = CAPTURE_FLAG_ENABLE_PUBLISH | CAPTURE_FLAG_ENABLE_RECORD;

    public static final int CAPTURE_FLAG_ENABLE_PROJECTION = 0x04;	        //使用MediaProjection进行混屏和录制
    public static final int CAPTURE_FLAG_ENABLE_EXTCAMERA = 0x08;	        //使用Camera外设进行混屏和录制
    public static final int CAPTURE_FLAG_ENABLE_NATIVECAMERA = 0x10;        //使用MI平台所谓的NATIVE Camera进行混屏和录制

    public static final int CAPTURE_FLAG_ENABLE_UDP_PUBLISH = 0x40;	        //开启互联网弱网环境私有UDP传输协议辅助传输数据
    public static final int CAPTURE_FLAG_ENABLE_LAN_UDP_PUBLISH = 0x80;	    //开启内网UDP传输数据，仅供使用U档小协议记录设备传输
    public static final int CAPTURE_FLAG_ENABLE_BBR_PUBLISH = 0x100;        //开启专网传输数据
    public static final int CAPTURE_FLAG_ENABLE_V4L2CAMERA = 0x200;	        //使用Camera外设进行混屏和录制

    public static final int CAPTURE_FLAG_ENABLE_DUAL_STREAM = 0x02000;      //启用前后摄像头采集
    public static final int CAPTURE_FLAG_ENABLE_FACE_RECOGNITION = 0x1000;  //启用人脸识别
    public static final int CAPTURE_FLAG_FOCUSED = 0x04000;                 //对焦到人脸
    public static final int CAPTURE_FLAG_RALDATRO = 0x08000;                  //启用明日小协议控制相关

    /**
     * captureFlags has no initializer, so a new instance starts at 0, which equals
     * CAPTURE_FLAG_NONE.
     */
    public int captureFlags;
    public SurfaceHolder capturePreviewHolder;
    public SurfaceTexture capturePreviewTexture;
    public String recordFilePath;

    public static final int MEDIA_FLAG_ENABLE_AUDIO = 0x01;
    public static final int MEDIA_FLAG_ENABLE_VIDEO = 0x02;
    public static final int MEDIA_FLAG_DEFAULT = MEDIA_FLAG_ENABLE_AUDIO | MEDIA_FLAG_ENABLE_VIDEO;

    public int mediaFlags = MEDIA_FLAG_DEFAULT;

    public String publishServerAddr;
    public int publishServerPort;

    public int nEncryptSessionId;

    public int nNatPort;
    public String strNatIP;
    public String strUUID;

    public VCodecParameters publishParameters;
    public VCodecParameters recordParameters;

    public CaptureParameters captureParameters;
    public MediaProjection projection;

    public int enableAudioAmplitude; //是否启用音频振幅数据的采集，启用后，有优化，降低音频振幅回调频率
}
