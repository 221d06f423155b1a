/*
 * Turns SDK-level capture and player configurations into the parameter objects handed to the
 * native media layer. createJniCaptureParams builds an AVCaptureParameters from a
 * HYCapture.Config, the global SDK options and an optional TextureView. createJniPlayerParams
 * builds an AVPlayerParameters from a HYPlayer.Config. Both return a fresh, unfilled object when
 * the config is null. Both ask isDeviceSupportHWAccerate whether hardware codecs may be used, and
 * the capture path also calls specialUsbAction and getDeviceOrientation, which push settings into
 * JniIntf or read the display. The capture builder writes back into its config, changing the
 * camera index on USB fallback and replacing an AUTO orientation.
 */
package com.syrino.sdk.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.syrino.cmf.AVCaptureParameters;
import com.syrino.cmf.AVPlayerParameters;
import com.syrino.cmf.CaptureParameters;
import com.syrino.cmf.JniIntf;
import com.syrino.cmf.VCodecParameters;
import com.syrino.cmf.util.CommonUtils;
import com.syrino.cmf.uvc.USBMonitor;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.capture.HYCapture;
import com.syrino.sdk.media.player.HYPlayer;
import com.syrino.sdk.media.usb.HYUsbCameraManager;
import com.syrino.sdk.sdkabi._options.symbols.SDKAccelerateMethod;
import com.syrino.sdk.sdkabi._options.symbols.SDKTransformMethod;

import java.util.regex.Pattern;

/**
 * Holds only static helpers; the private constructor keeps the class from being instantiated.
 */
public class InnerMediaUtils {
    private InnerMediaUtils() {
    }

    /**
     * Fills the capture flags, media flags, camera, audio codec, preview, publish, record and
     * encryption fields in that order. Later steps read flags set by earlier ones, so the
     * projection bit must be set before the preview check and before the forced desktop settings
     * near the end.
     */
    public static AVCaptureParameters createJniCaptureParams(HYCapture.Config config, TextureView textureView) {
        AVCaptureParameters jniConf = new AVCaptureParameters();
        if (null == config) {
            Logger.log("MediaGenerator CAPTURE config is null ");
            // Returns before captureParameters is assigned here, so a caller gets the object's
            // defaults and no USB or JniIntf side effects happen.
            return jniConf;
        }
        jniConf.captureParameters = new CaptureParameters();

        // A running P2P session takes precedence: only the LAN UDP publish flag is added, and the
        // transform method option is not read at all.
        if (HYClient.getSdkOptions().P2P().isSupportP2P() && HYClient.getSdkOptions().P2P().isP2PRunning()) {
            Logger.log("MediaGenerator OPEN FLAG LAN_UDP...");
            jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_ENABLE_LAN_UDP_PUBLISH;
        } else {
            // TCP and BBR only log; UDP alone adds the UDP publish flag.
            switch (HYClient.getSdkOptions().Capture().getTransformMethod()) {
                case TCP:
                    Logger.log("MediaGenerator OPEN FLAG TCP...");
                    break;
                case UDP:
                    Logger.log("MediaGenerator OPEN FLAG UDP...");
                    jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_ENABLE_UDP_PUBLISH;
                    break;
                case BBR:
                    Logger.log("MediaGenerator OPEN FLAG BBR...");
                    break;
            }
        }

        if (HYClient.getSdkOptions().Capture().isDualStream()) {
            jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_ENABLE_DUAL_STREAM;
        }

        if (Build.MODEL.equals("MRUT33") || Build.MODEL.equals("Hi3798MV200")) {
            jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_RALDATRO;
        }

        if (HYClient.getSdkOptions().Face().isLocalFaceRecOpened()) {
            Logger.log("MediaGenerator OPEN FLAG FACE_REC...");
            jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_ENABLE_FACE_RECOGNITION;
        }

        Logger.log("MediaGenerator enableProjection is " + config.isEnableProjection());
        // Projection needs the config switch, a non-null MediaProjection and at least KITKAT. Once
        // set, the bit later suppresses the preview texture and overrides the publish encoder
        // settings.
        if (config.isEnableProjection()
                && config.getMediaProjection() != null
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_ENABLE_PROJECTION;
            jniConf.projection = config.getMediaProjection();
        }
        // Publishing is enabled on every non-null config regardless of the options above.
        jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_ENABLE_PUBLISH;

        if (TextUtils.isEmpty(config.getPublishIP())) {
            Logger.log("MediaGenerator No Publish publishAddrIP And publishAddrPORT");
        } else {
            Logger.log("HYCapture Publish ip " + config.getPublishIP() + " port " + config.getPublishPort());
        }
        // Starts from zero so only the video and audio bits chosen below end up set, and a config
        // with both off passes 0.
        jniConf.mediaFlags = 0;

        Logger.log("MediaGenerator isCaptureVideoOn " + config.isCaptureVideoOn());
        if (config.isCaptureVideoOn()) {
            jniConf.mediaFlags |= AVCaptureParameters.MEDIA_FLAG_ENABLE_VIDEO;
        }

        Logger.log("MediaGenerator isCaptureAudioOn " + config.isCaptureAudioOn());
        if (config.isCaptureAudioOn()) {
            jniConf.mediaFlags |= AVCaptureParameters.MEDIA_FLAG_ENABLE_AUDIO;
        }

        Logger.log("MediaGenerator CameraIndex " + config.getCameraIndex());
        // If USB is not allowed or no control block exists, config falls back to the camera from
        // backtrackCamera(). In that case no USB fields or external camera flag are set.
        if (config.getCameraIndex() == HYCapture.Camera.USB) {
            Logger.log("MediaGenerator 用户选择了USB...");
            if (HYClient.getSdkOptions().Capture().isUSBCameraSupported()) {
                Logger.log("MediaGenerator 全局配置允许使用USB...");
                USBMonitor.UsbControlBlock ctrlBlock = HYUsbCameraManager.get().getUSBControlBlock();
                if (ctrlBlock != null) {
                    // USB mic support picks the native audio source: DEFAULT with the active flag
                    // 1 when allowed, otherwise VOICE_COMMUNICATION with the active flag 0.
                    if (HYClient.getSdkOptions().Capture().isUSBMicSupported()) {
                        JniIntf.setAudioRecordSourceType(MediaRecorder.AudioSource.DEFAULT);
                        JniIntf.setAudioRecordActiveFlag(1);
                    } else {
                        JniIntf.setAudioRecordSourceType(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                        JniIntf.setAudioRecordActiveFlag(0);
                    }

                    // The external camera flag plus the product id, vendor id, file descriptor and
                    // device name from the control block are the only USB details passed to the
                    // native layer.
                    jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_ENABLE_EXTCAMERA;
                    jniConf.captureParameters.usbPid = ctrlBlock.getProductId();
                    jniConf.captureParameters.usbVid = ctrlBlock.getVenderId();
                    jniConf.captureParameters.usbFd = ctrlBlock.getFileDescriptor();
                    jniConf.captureParameters.usbFsName = ctrlBlock.getDeviceName();
                    // Runs after the fields are copied and sets per-device native properties from
                    // the same product and vendor ids.
                    specialUsbAction(ctrlBlock);
                } else {
                    // backtrackCamera is written back into config, so the cameraId read further
                    // down uses this fallback camera and not USB.
                    HYCapture.Camera backTrackCamera = config.backtrackCamera();
                    config.setCameraIndex(backTrackCamera);
                    Logger.log("MediaGenerator 没有发现USB, 启用上一个CameraIndex " + backTrackCamera);
                }
            } else {
                HYCapture.Camera backTrackCamera = config.backtrackCamera();
                config.setCameraIndex(backTrackCamera);
                Logger.log("MediaGenerator 全局配置不允许使用USB, 启用上一个CameraIndex " + backTrackCamera);
            }
        } else {
            // Non-USB cameras always use VOICE_COMMUNICATION; the audio record active flag is not
            // touched on this path and keeps whatever value was set before.
            JniIntf.setAudioRecordSourceType(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        }

        jniConf.strUUID = config.getCaptureSessionId();
        jniConf.captureParameters.videoSrcWidth = config.getWidth();
        jniConf.captureParameters.videoSrcHeight = config.getHeight();
        jniConf.captureParameters.videoSrcFPS = config.getFramerate();
        // AUTO is resolved from the current display rotation and stored on the config, so a later
        // call with the same config no longer sees AUTO and keeps this orientation even if the
        // device rotates.
        if (config.getCaptureOrientation() == HYCapture.CaptureOrientation.SCREEN_ORIENTATION_AUTO) {
            config.setCaptureOrientation(getDeviceOrientation());
        }
        jniConf.captureParameters.videoSrcOrientation = config.getCaptureOrientation().value();
        Logger.debug("VideoSrcOrientation value " + jniConf.captureParameters.videoSrcOrientation);
        // The 16:9 aspect bit is added after the debug log, so the logged value never contains it.
        jniConf.captureParameters.videoSrcOrientation |= JniIntf.SCREEN_KEEPASPECTRATIO_16_9;
        // Read after any USB fallback, so it reflects the backtracked camera when USB was
        // unavailable or disallowed.
        jniConf.captureParameters.cameraId = config.getCameraIndex().value();

        // 16-bit mono is fixed for both codecs; only codec type, bitrate, complexity and sample
        // rate come from the cases below.
        jniConf.captureParameters.audioBitsPerSample = 16;
        jniConf.captureParameters.audioChannels = 1;
        switch (HYClient.getSdkOptions().Capture().getAudioFormat()) {
            case G711A:
                Logger.log("MediaGenerator G711A 8K...");
                jniConf.captureParameters.audioCodecType = 2;
                // 8000 * 4 gives a bitrate value of 32000 paired with an 8000 Hz sample rate.
                jniConf.captureParameters.audioBitrate = 8000 * 4;
                jniConf.captureParameters.audioEncComplex = 7;
                jniConf.captureParameters.audioSamplerate = 8000;
                jniConf.captureParameters.audioEnableAEC = HYClient.getSdkOptions().Capture().getAudioEnableAEC().value();
                jniConf.captureParameters.audioEnableAGC = HYClient.getSdkOptions().Capture().getAudioEnableAGC().value();
                jniConf.captureParameters.audioEnableNS = HYClient.getSdkOptions().Capture().getAudioNS().value();
                break;
            case OPUS:
                Logger.log("MediaGenerator OPUS 16K...");
                jniConf.captureParameters.audioCodecType = 12;
                jniConf.captureParameters.audioBitrate = 24000;
                jniConf.captureParameters.audioEncComplex = 7;
                // OPUS takes its sample rate from the options, while its bitrate stays fixed at
                // 24000. Only G711A and OPUS set codec fields here.
                jniConf.captureParameters.audioSamplerate = HYClient.getSdkOptions().Capture().getSamplerate();
                jniConf.captureParameters.audioEnableAEC = HYClient.getSdkOptions().Capture().getAudioEnableAEC().value();
                jniConf.captureParameters.audioEnableAGC = HYClient.getSdkOptions().Capture().getAudioEnableAGC().value();
                jniConf.captureParameters.audioEnableNS = HYClient.getSdkOptions().Capture().getAudioNS().value();
                break;
        }

        // Projection capture never gets a preview texture, even if an available TextureView is
        // passed.
        if (null == textureView || !textureView.isAvailable() || (jniConf.captureFlags & AVCaptureParameters.CAPTURE_FLAG_ENABLE_PROJECTION) != 0) {
            jniConf.capturePreviewTexture = null;
            Logger.log("MediaGenerator Preview Texture Is Null");
        } else {
            Logger.log("MediaGenerator Preview Texture Is Available");
            // The capture path passes the SurfaceTexture itself; the player path instead wraps its
            // texture in a new Surface.
            jniConf.capturePreviewTexture = textureView.getSurfaceTexture();
        }

        jniConf.captureParameters.overlayCmdParam = HYClient.getSdkOptions().Capture().getOSDCommand();


        // Publish encoder settings copy size, bitrate and frame rate from the config, with quality
        // fixed at 1.
        jniConf.publishParameters = new VCodecParameters();
        jniConf.publishParameters.width = config.getWidth();
        jniConf.publishParameters.height = config.getHeight();
        jniConf.publishParameters.bitrate = config.getBitrate();
        jniConf.publishParameters.quality = 1;
        jniConf.publishParameters.framerate = config.getFramerate();

        // Hardware encoding needs both the Hardware option and device support; otherwise
        // hwAccerate is 0 (software).
        if (HYClient.getSdkOptions().Capture().getAccelerateMethod() == SDKAccelerateMethod.Hardware
                && isDeviceSupportHWAccerate()) {
            jniConf.publishParameters.hwAccerate = 1;
        } else {
            jniConf.publishParameters.hwAccerate = 0;
        }

        // The GOP length equals the frame rate, e.g. a config at 25 fps gives gopnum 25.
        jniConf.publishParameters.gopnum = jniConf.publishParameters.framerate;
        jniConf.publishParameters.presetOption = config.getPublicPresetOption();
        // Preview-only mode blanks the publish address but still copies the port and NAT fields;
        // the two branches differ only in publishServerAddr.
        if (config.isPreviewOnly()) {
            jniConf.publishServerAddr = "";
            jniConf.publishServerPort = config.getPublishPort();
            jniConf.strNatIP = config.getStrNatIP();
            jniConf.nNatPort = config.getnNatPort();
        } else {
            jniConf.publishServerAddr = config.getPublishIP();
            jniConf.publishServerPort = config.getPublishPort();
            jniConf.strNatIP = config.getStrNatIP();
            jniConf.nNatPort = config.getnNatPort();
        }

        jniConf.enableAudioAmplitude = config.getEnableAudioAmplitude();
        Logger.log("InnerMediaUtils enableAudioAmplitude " + config.getEnableAudioAmplitude());

        // Record encoder settings are built the same way as publish but use the record preset, and
        // the projection override below does not change them.
        jniConf.recordParameters = new VCodecParameters();
        jniConf.recordParameters.width = config.getWidth();
        jniConf.recordParameters.height = config.getHeight();
        jniConf.recordParameters.bitrate = config.getBitrate();
        jniConf.recordParameters.quality = 1;
        jniConf.recordParameters.framerate = config.getFramerate();
        if (HYClient.getSdkOptions().Capture().getAccelerateMethod() == SDKAccelerateMethod.Hardware
                && isDeviceSupportHWAccerate()) {
            jniConf.recordParameters.hwAccerate = 1;
        } else {
            jniConf.recordParameters.hwAccerate = 0;
        }
        jniConf.recordParameters.gopnum = jniConf.recordParameters.framerate;
        jniConf.recordParameters.presetOption = config.getRecordPresetOption();
        // The record flag depends only on isRecordLocalOpened; a record path can be set without
        // it, and the flag can be set without a path.
        if (config.isRecordLocalOpened()) {
            jniConf.captureFlags |= AVCaptureParameters.CAPTURE_FLAG_ENABLE_RECORD;
        }

        if (!TextUtils.isEmpty(config.getVideoRecordPath())) {
            Logger.log("MediaGenerator RecordVideoFile " + config.getVideoRecordPath());

            // With too little free space recordFilePath is left unset, while any record flag set
            // above stays on.
            if (!HYClient.getMemoryChecker().checkEnough()) {
                Logger.log("MediaGenerator NoRecord For Not Enough Space");
            } else {
                jniConf.recordFilePath = config.getVideoRecordPath();
            }
        } else {
            Logger.log("MediaGenerator Not Set Capture RecordVideoFile");
        }

        // Projection overrides the publish values chosen earlier: 12 fps, gopnum 59, preset -1 and
        // a bitrate of 800 * 1000 = 800000. Record parameters keep the config values.
        if ((jniConf.captureFlags & AVCaptureParameters.CAPTURE_FLAG_ENABLE_PROJECTION) != 0) {
            jniConf.publishParameters.framerate = 12;
            jniConf.publishParameters.gopnum = 59;
            jniConf.publishParameters.presetOption = -1;
            jniConf.publishParameters.bitrate = 800 * 1000;
            Logger.log("Force desktop capture settings");
        }
        //对码流进行加密
        if (HYClient.getSdkOptions().encrypt().isEncryptBind() && null != HYClient.getSdkOptions().encrypt().getLastCaptureSession()) {
            // The encryption session id comes from the last capture session held in the options,
            // not from this config.
            jniConf.nEncryptSessionId = HYClient.getSdkOptions().encrypt().getLastCaptureSession().CaptureCallID;
            Logger.log("MediaGenerator set nEncryptSessionId " + jniConf.nEncryptSessionId);
        }
        return jniConf;
    }

    /**
     * Starts from the default player flags and adjusts them by acceleration, device model, source
     * type, preview, audio and IPC status, then fills address, transcode and decrypt fields. The
     * audio mixer step at the end overrides any earlier mixer decision.
     */
    public static AVPlayerParameters createJniPlayerParams(HYPlayer.Config config) {
        AVPlayerParameters jniConf = new AVPlayerParameters();
        if (null == config) {
            Logger.log("MediaGenerator PLAYER config is null ");
            return jniConf;
        }
        // The audio flag is cleared below when audio is off, and the video flag is set again if a
        // preview surface exists.
        jniConf.nFlags = AVPlayerParameters.PLAYER_FLAG_DEFAULT;
        // Hardware decode adds HWDEC and HWDEC_JNI; the listed models get HWDEC_JNI alone.
        if (HYClient.getSdkOptions().Player().getAccelerateMethod() == SDKAccelerateMethod.Hardware
                && isDeviceSupportHWAccerate()) {
            Logger.log("MediaGenerator PLAYER_FLAG_ENABLE_HWDEC");
            jniConf.nFlags |= AVPlayerParameters.PLAYER_FLAG_ENABLE_HWDEC;
            jniConf.nFlags |= AVPlayerParameters.PLAYER_FLAG_ENABLE_HWDEC_JNI;
        }

        if (Build.MODEL.equals("MRUT33") || Build.MODEL.equals("Hi3798MV200")) {
            jniConf.nFlags |= AVPlayerParameters.PLAYER_FLAG_ENABLE_HWDEC_JNI;
        }

        // strUUID is the user token id from the options, not a value from the player config.
        jniConf.strUUID = HYClient.getSdkOptions().User().getUserTokenId();
        switch (config.getVideoSourceType()) {
            case RealPlay:
                // P2P playback needs P2P support, a running P2P session and a uri that is a bare
                // IPv4 address; failing any of them falls back to URL or RTC sources.
                if (HYClient.getSdkOptions().P2P().isSupportP2P()
                        && HYClient.getSdkOptions().P2P().isP2PRunning() && isVideoUriFromIP(config.getVideoResourceUri())) {
                    Logger.log("MediaGenerator CREATE RealPlay P2P Params");
                    jniConf.nPlayerSource = 2;
                    jniConf.strIP = config.getVideoResourceUri();
                } else {
                    // A TCP player config wins over the transform method option and uses the URL
                    // source over TCP. Otherwise the source is RTC, over TCP or UDP as the option
                    // says.
                    if (config.isTcpPlayer()) {
                        jniConf.nPlayerSource = AVPlayerParameters.PLAYER_SOURCE_URL;
                        jniConf.nTsType = AVPlayerParameters.PLAYER_TS_TYPE_TCP;
                    } else if (HYClient.getSdkOptions().Player().getTransformMethod() == SDKTransformMethod.TCP) {
                        jniConf.nPlayerSource = AVPlayerParameters.PLAYER_SOURCE_RTC;
                        jniConf.nTsType = AVPlayerParameters.PLAYER_TS_TYPE_TCP;
                    } else {
                        jniConf.nPlayerSource = AVPlayerParameters.PLAYER_SOURCE_RTC;
                        jniConf.nTsType = AVPlayerParameters.PLAYER_TS_TYPE_UDP;
                    }
                }
                // NetEQ in real play also adds the mixer bit, though the IPC check at the end has
                // the final say on it.
                if (HYClient.getSdkOptions().Player().isNetEQOpend()) {
                    Logger.log("MediaGenerator PLAYER_FLAG_ENABLE_NETEQ");
                    jniConf.nFlags |= AVPlayerParameters.PLAYER_FLAG_ENABLE_NETEQ;
                    jniConf.nFlags |= AVPlayerParameters.PLAYER_FLAG_ENABLE_AUDIOMIXER;
                }
                break;
            case PlayBackNetwork:
                Logger.log("MediaGenerator CREATE BackPlay CaptureNetwork Params");
                jniConf.nPlayerSource = AVPlayerParameters.PLAYER_SOURCE_URL;
                jniConf.nTsType = AVPlayerParameters.PLAYER_TS_TYPE_TCP;
                // Network playback adds only NETEQ; the audio mixer is decided below.
                if (HYClient.getSdkOptions().Player().isNetEQOpend()) {
                    Logger.log("HYPlayer PLAYER_FLAG_ENABLE_NETEQ");
                    jniConf.nFlags |= AVPlayerParameters.PLAYER_FLAG_ENABLE_NETEQ;
                }
                break;
            case PlayBackLocal:
                Logger.log("MediaGenerator CREATE BackPlay File Params");
                // Local file playback sets only the source; no transport type or NetEQ flag is
                // added.
                jniConf.nPlayerSource = AVPlayerParameters.PLAYER_SOURCE_LOCALFILE;
                break;
        }


        // Without an available preview the surface field stays unset.
        if (null == config.getPreview() || !config.getPreview().isAvailable()) {
            Logger.log("MediaGenerator Surface Is Null");
        } else {
            jniConf.surface = new Surface(config.getPreview().getSurfaceTexture());
            jniConf.nFlags |= AVPlayerParameters.PLAYER_FLAG_ENABLE_VIDEO;
        }

        jniConf.strUrl = config.getVideoResourceUri();
        // Playback always starts at time 0 and speed 1, whatever the source type.
        jniConf.nPlayTime = 0;
        jniConf.nSpeed = 1;
        jniConf.strNatIP = config.getStrNatIP();
        jniConf.nNatPort = config.getnNatPort();
        // config's strIP wins when it is non-null; otherwise the resource uri is reused as the IP,
        // which replaces any strIP chosen in the switch above.
        jniConf.strIP = null == config.getStrIP() ? config.getVideoResourceUri() : config.getStrIP();
        jniConf.nPort = config.getnPort();
        // isBlur maps to 1 or 0.
        jniConf.nBoxblur = config.isBlur() ? 1 : 0;


        if (!config.isAudioOn()) {
            Logger.log("InnerMediaUtils Player audio start " + jniConf.nFlags);
            // AND with the inverted mask removes only the audio bit and keeps every other flag,
            // whether or not audio was set before.
            jniConf.nFlags = jniConf.nFlags & (~AVPlayerParameters.PLAYER_FLAG_ENABLE_AUDIO);
            Logger.log("InnerMediaUtils Player audio end " + jniConf.nFlags);
        }

        if (config.isTranscode()) {
            // The transcode fields are written only when transcoding is on; otherwise they keep
            // the object's defaults.
            jniConf.nTranscodingOption = config.getTranscodeOption();
            // A scale of 0 means unset and falls back to half.
            if (0 != config.getTranscodeScaleSize()) {
                jniConf.nTranscodingScale = config.getTranscodeScaleSize();
            } else {
                jniConf.nTranscodingScale = AVPlayerParameters.TRANSCODING_SCALE_HALF;
            }
        }

        //设置解密ID
        if (HYClient.getSdkOptions().encrypt().isEncryptBind() && 0 != config.getPlayerCallID()) {
            // A player call id of 0 is treated as having no session, so no decrypt id is set even
            // when encryption is bound.
            jniConf.nDecryptSessionId = config.getPlayerCallID();
            Logger.log("InnerMediaUtils Player " + jniConf.strIP + "  nDecryptSessionId " + jniConf.nDecryptSessionId + "   " + config.getVideoResourceUri());
        }
        if (TextUtils.isEmpty(config.getVideoResourceUri())) {
            Logger.log("MediaGenerator SurfaceUri Is Null");
        } else {
            Logger.log("MediaGenerator SurfaceUri " + config.getVideoResourceUri());
        }
        // Runs last so it decides the audio mixer on its own terms. IPC devices always lose it and
        // others always get it, even where the NetEQ branches above had already set or skipped it.
        if (config.isIPCDevice()) {
            jniConf.nFlags &= ~AVPlayerParameters.PLAYER_FLAG_ENABLE_AUDIOMIXER;
        } else {
            jniConf.nFlags |= AVPlayerParameters.PLAYER_FLAG_ENABLE_AUDIOMIXER;
        }
        return jniConf;
    }

    /**
     * Returns true on Lollipop (API 21) or higher, and on older versions only for the four named
     * models. Both the publish and record encoder paths and the player decoder path check it.
     */
    static boolean isDeviceSupportHWAccerate() {
        //Android SDK>=21的手机支持硬件加速
        if (CommonUtils.runningOnLollipopOrHigher()) {
            Logger.log("MediaGenerator SDKVersion >= 21 SupportHWAccerate");
            return true;
        }
        //特殊Android SDK<21的手机支持硬件加速
        else {
            if ("DS-6102HL-T".equals(android.os.Build.MODEL)
                    || "DS-6102HL".equals(android.os.Build.MODEL)
                    || "LTER451".equals(android.os.Build.MODEL)
                    || "HT200Z".equals(android.os.Build.MODEL)
                    ) {
                Logger.log("SDKVersion < 21 Special PhoneModel SupportHWAccerate");
                return true;
            }
            Logger.log("MediaGenerator Not SupportHWAccerate");
            return false;
        }
    }

    /**
     * Compares the product and vendor ids with three fixed pairs and sets native UVC properties.
     * The first two pairs set only IGNORE_UVC_NEGOTIATE to 1 and leave UVC_YUV_MODE at its earlier
     * value. The third pair sets both to 1. Any other device resets both to 0.
     */
    static void specialUsbAction(USBMonitor.UsbControlBlock usbControlBlock) {
        if (usbControlBlock.getProductId() == 0x6366 && usbControlBlock.getVenderId() == 0x0c45) {
            JniIntf.SetSystemProperty(JniIntf.SYSTEM_PROPERTY_IGNORE_UVC_NEGOTIATE, 1L);
            Logger.log("MediaGenerator ignore usb productId 0x6366");
        } else if (usbControlBlock.getProductId() == 0x9331 && usbControlBlock.getVenderId() == 0x5a3) {
            JniIntf.SetSystemProperty(JniIntf.SYSTEM_PROPERTY_IGNORE_UVC_NEGOTIATE, 1L);
            Logger.log("MediaGenerator ignore usb productId 0x9331");
        } else if (usbControlBlock.getProductId() == 0x2281 && usbControlBlock.getVenderId() == 0x1bcf) {
            JniIntf.SetSystemProperty(JniIntf.SYSTEM_PROPERTY_IGNORE_UVC_NEGOTIATE, 1L);
            JniIntf.SetSystemProperty(JniIntf.SYSTEM_PROPERTY_UVC_YUV_MODE, 1L);
            Logger.log("MediaGenerator ignore usb productId " + usbControlBlock.getProductId());
        } else {
            JniIntf.SetSystemProperty(JniIntf.SYSTEM_PROPERTY_IGNORE_UVC_NEGOTIATE, 0L);
            JniIntf.SetSystemProperty(JniIntf.SYSTEM_PROPERTY_UVC_YUV_MODE, 0L);
        }
    }

    /**
     * Maps display rotation to a capture orientation: 90 gives landscape right, 270 landscape
     * left, 180 upside-down portrait, and 0 or any unexpected value portrait. It needs HYClient's
     * context to reach the window service.
     */
    public static HYCapture.CaptureOrientation getDeviceOrientation() {
        int angle = ((WindowManager) HYClient.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        HYCapture.CaptureOrientation toReturn;
        switch (angle) {
            case Surface.ROTATION_0:
                toReturn = HYCapture.CaptureOrientation.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                toReturn = HYCapture.CaptureOrientation.SCREEN_ORIENTATION_LANDSCAPERIGHT;
                break;
            case Surface.ROTATION_270:
                toReturn = HYCapture.CaptureOrientation.SCREEN_ORIENTATION_LANDSCAPELEFT;
                break;
            case Surface.ROTATION_180:
                toReturn = HYCapture.CaptureOrientation.SCREEN_ORIENTATION_PORTRAITUPSIDEDOWN;
                break;
            default:
                toReturn = HYCapture.CaptureOrientation.SCREEN_ORIENTATION_PORTRAIT;
                break;
        }
        return toReturn;
    }

    // true when the uri is a bare dotted IPv4 address
    static boolean isVideoUriFromIP(String uri) {
        return Pattern.compile("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}").matcher(uri).matches();
    }
}
