/*
 * Holds the options for starting one player session as public mutable fields, and
 * JniIntf.StartRealPlay and StartPlayback each take an instance. nFlags is a bitmask of the
 * PLAYER_FLAG_* bits and nPlayerSource holds one of the PLAYER_SOURCE_* codes. The remaining
 * fields give the URL or file, play time and speed, output surface, NAT endpoint and the
 * access-service transcoding choices, named by the TRANSCODING_* constants.
 */
package com.syrino.cmf;

import android.view.Surface;

import java.io.Serializable;

public class AVPlayerParameters implements Serializable{
    private static final long serialVersionUID = -626364334413266090L;

    public static final int PLAYER_FLAG_ENABLE_HWDEC = 0x01;
    public static final int PLAYER_FLAG_ENABLE_NATIVERENDER = 0x02;
    public static final int PLAYER_FLAG_ENABLE_AUDIO = 0x04;
    public static final int PLAYER_FLAG_ENABLE_VIDEO = 0x08;
    public static final int PLAYER_FLAG_ENABLE_HWDEC_JNI = 0x10;	    //linux PC 使用

    public static final int PLAYER_FLAG_ENABLE_AUDIOMIXER = 0x1000;     //启用混音
    public static final int PLAYER_FLAG_ENABLE_NETEQ = 0x2000;          //启用NETEQ
    public static final int PLAYER_FLAG_ENABLE_DENOISE = 0x4000;

    /**
     * PLAYER_FLAG_DEFAULT is 0x04 | 0x08 | 0x02 = 0x0E: audio, video and native rendering, with
     * hardware decoding left off. nFlags is not initialized to it and starts at 0 unless set.
     */
    public static final int PLAYER_FLAG_DEFAULT = PLAYER_FLAG_ENABLE_AUDIO | PLAYER_FLAG_ENABLE_VIDEO | PLAYER_FLAG_ENABLE_NATIVERENDER;

    public int nFlags;      //播放器标志

    public static final int PLAYER_SOURCE_URL = 0;
    public static final int PLAYER_SOURCE_SERVICEURL = 1;
    public static final int PLAYER_SOURCE_LOCALFILE = 2;
    public static final int PLAYER_SOURCE_RTC = 3;
    public static final int PLAYER_SOURCE_P2P = 4;
    public static final int PLAYER_SOURCE_LAN_IP = 5;

    public int nPlayerSource; //数据来源，如上面对应的来源定义；在PLAYER_SOURCE_URL/PLAYER_SOURCE_LOCALFILE时必须设定
    public String strUrl;

    public int nPlayTime;   //播放时长，该参数在strUrl代表的文件时间大于nPlayTime输入时，仅播放nPlayTime时长
    public int nSpeed;      //播放倍速，当播放文件时，此参数有效，否则无效。

    public int nDecryptSessionId;
    public Surface surface;
    public int nStretchType;    //显示方式,0,拉伸，等比例满屏播放，1，拉伸，等比例拉伸以适应不超出播放区域

    public int nPort;       //如果是混屏，则为混屏的端口
    public int nTsType;

    public static final int PLAYER_TS_TYPE_UDP = 0;
    public static final int PLAYER_TS_TYPE_TCP = 1;

    //access service
    public int nTranscodingOption;
    public int nTranscodingScale;
    public int nRecordID;   //回放时，服务记录的录像ID
    public String strUUID;  //回放时，服务接入设备的UUID
    public String strIP;

    public int nNatPort;
    public String strNatIP;
    public int nBoxblur;

    public static final int TRANSCODING_OPTION_BITRATE = 0;
    public static final int TRANSCODING_OPTION_RESOLUTION = 1;
    public static final int TRANSCODING_OPTION_LEVEL = 2;

    /**
     * Going by the comments beside them, scale code n gives a factor of 1/(2n): 1 gives 0.5x, 2
     * gives 0.25x and 4 gives 0.125x, while 0 means no scaling.
     */
    public static final int TRANSCODING_SCALE_NONE = 0;
    public static final int TRANSCODING_SCALE_EVEN = 1;     // 0.5x
    public static final int TRANSCODING_SCALE_HALF = 2;     // 0.25x
    public static final int TRANSCODING_SCALE_QUAD = 4;     // 0.125x

    public static final int TRANSCODING_LEVEL_NONE = 0;
    public static final int TRANSCODING_LEVEL_HIGH = 1;     // 70%
    public static final int TRANSCODING_LEVEL_MEDIUM = 2;   // 60%
    public static final int TRANSCODING_LEVEL_LOW = 3;      // 50%
    public static final int TRANSCODING_LEVEL_EXTRALOW = 4; // 25%
}
