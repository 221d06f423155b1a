/*
 * Runs the live court-hearing video screen. It joins a meeting through HYClient, keeps one
 * PlayerSession per remote user keyed by "userId@domain", and lays their video out on a front page
 * (a full-size focus window plus a corner preview) followed by grid pages of mVideoMaxCount
 * windows each. Meeting data arrives through the join callback, SDP notifies routed by SdpUITask,
 * MessageObserver callbacks and EventBus events. updateMeetingInfo rebuilds the ordered user list,
 * then updateUserLayouts, updateLayout and updateWindows size the windows and bind players and the
 * capture preview to them, sharing mCurrentPage, myUserIndx, mFocusedUserId and
 * mCurrentGetMeetingInfoRsp. It also handles mic and camera control by the judge, screen sharing
 * through MediaProjection, invites, paging and zoom gestures, a Netty heartbeat and trial lookups
 * over Retrofit.
 */
package com.syrino.ecs_c04.ui.meet;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.syrino.cmf.audiomanager.AppAudioManager;
import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgAudioVadActivityNotify;
import com.syrino.cmf.sdp.SdpMsgFRAlarmNotify;
import com.syrino.cmf.sdp.SdpMsgGetMediaInfoRsp;
import com.syrino.cmf.sdp.SdpMsgStartCaptureRsp;
import com.syrino.cmf.sdp.SdpUITask;
import com.syrino.ecs_c04.constants.Constants;
import com.syrino.ecs_c04.logic.Repository;
import com.syrino.ecs_c04.logic.model.GetTrialCodeRequest;
import com.syrino.ecs_c04.logic.model.GetTrialCodeResponse;
import com.syrino.ecs_c04.logic.model.RaiseMessage;
import com.syrino.ecs_c04.logic.model.SendMeetChatRequest;
import com.syrino.ecs_c04.logic.model.SieMessageBean;
import com.syrino.ecs_c04.logic.model.SieMessageResponse;
import com.syrino.ecs_c04.logic.model.TrialAllPeopleBean;
import com.syrino.ecs_c04.logic.model.TrialPeopleBean;
import com.syrino.ecs_c04.logic.model.TrialPeopleRequest;
import com.syrino.ecs_c04.logic.model.TrialPeopleResponse;
import com.syrino.ecs_c04.logic.model.TrialRecordResponse;
import com.syrino.ecs_c04.logic.model.VoiceBroadCastBean;
import com.syrino.ecs_c04.logic.model.eventbus.FinishMeet;
import com.syrino.ecs_c04.logic.model.eventbus.MeetingFinishBean;
import com.syrino.ecs_c04.logic.model.eventbus.RestoreActivity;
import com.syrino.ecs_c04.logic.model.meet.ChatGroupMsgBean;
import com.syrino.ecs_c04.logic.model.meet.ChatMessageBase;
import com.syrino.ecs_c04.logic.model.meet.ChatSingleMsgBean;
import com.syrino.ecs_c04.logic.network.ServiceCreator;
import com.syrino.ecs_c04.logic.network.TrailService;
import com.syrino.ecs_c04.logic.network.upload_file.RetrofitCallback;
import com.syrino.ecs_c04.netty.bean.Message;
import com.syrino.ecs_c04.netty.bean.MessageContainer;
import com.syrino.ecs_c04.netty.bean.MessageContent;
import com.syrino.ecs_c04.netty.client.NettyClientCache;
import com.syrino.ecs_c04.service.CaptureService;
import com.syrino.ecs_c04.service.PlayCourtService;
import com.syrino.ecs_c04.ui.login.LoginActivity;
import com.syrino.ecs_c04.ui.meet.chat.MeetChatActivity;
import com.syrino.ecs_c04.ui.meet.recordwords.RecordWordsActivity;
import com.syrino.ecs_c04.ui.meet.view.GestureDetectorLayout;
import com.syrino.ecs_c04.ui.meet.view.RelativePopupWindow;
import com.syrino.ecs_c04.util.AppUtils;
import com.syrino.ecs_c04.view.dialog.ChooseDialog;
import com.syrino.ecs_c04.view.dialog.VoiceBroadcastTextDialog;
import com.syrino.ecs_c04_hlwft.R;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.capture.HYCapture;
import com.syrino.sdk.sdkabi._api.ApiAuth;
import com.syrino.sdk.sdkabi._api.ApiMeet;
import com.syrino.sdk.sdkabi._api.ApiSocial;
import com.syrino.sdk.sdkabi._api.ApiTalk;
import com.syrino.sdk.sdkabi._options.symbols.SDKAccelerateMethod;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdkabi._params.SdkParamsCenter;
import com.syrino.sdk.sdkabi._params.meet.ParamsSetMeetingDesktopSharer;
import com.syrino.sdk.sdkabi._params.meet.ParamsUpdateMicStatus;
import com.syrino.sdk.sdkabi.abilities.meet.callback.CallbackJoinMeet;
import com.syrino.sdk.sdkabi.abilities.meet.callback.CallbackQuitMeet;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.auth.CNotifyUserKickout;
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterRsp;
import com.syrino.sdk.sdpmsgs.face.CServerNotifyAlarmInfo;
import com.syrino.sdk.sdpmsgs.meet.CGetMeetingInfoRsp;
import com.syrino.sdk.sdpmsgs.meet.CJoinMeetingRsp;
import com.syrino.sdk.sdpmsgs.meet.CMeetingUserRaiseRsp;
import com.syrino.sdk.sdpmsgs.meet.CNotifyInviteUserJoinMeeting;
import com.syrino.sdk.sdpmsgs.meet.CNotifyKickUserMeeting;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingMsg;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingPushVideo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingRaiseInfo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingStatusInfo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyPeerUserMeetingInfo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyTurnOnOffCamera;
import com.syrino.sdk.sdpmsgs.meet.CSetMeetingDesktopSharerRsp;
import com.syrino.sdk.sdpmsgs.meet.CUpdateMicStatusRsp;
import com.syrino.sdk.sdpmsgs.social.CQueryUserListRsp;
import com.syrino.sdk.sdpmsgs.social.CSendMsgToMuliteUserRsp;
import com.syrino.sdk.sdpmsgs.social.SendUserBean;
import com.syrino.sdk.sdpmsgs.talk.CNotifyTalkbackStatusInfo;
import com.syrino.sdk.sdpmsgs.talk.CNotifyUserJoinTalkback;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDeviceMediaAddrReq;
import com.syrino.sdk.sdpmsgs.whiteboard.CNotifyWhiteboardStatus;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PlayerSession objects are constructed with this activity, and the overrides getUserInfo,
 * getPlayerTextureView, updatePlayerState, updateMediaInfo, updateAudioAvd, isAudioMute and
 * isLandscape1 are what they can call to look up their user and window and to push playback state
 * into the overlays. EventBus handlers are declared ThreadMode.MAIN, and both Handler fields are
 * created while the activity is constructed, so the UI work here is posted to the main thread.
 */
public class MeetLiveActivity extends Activity implements
        SdpUITask.SdpUIListener,
        MessageObserver,
        GestureDetectorLayout.OnGestureListener,
        View.OnClickListener,
        PlayerSession.LivePlayerCallback {
    static final String TAG = "AHT";
    /**
     * Identify the meeting for every SDK call here: join, quit, raise hand, desktop sharer and
     * media address requests. updateIntentData fills them from the intent, with nMeetID falling
     * back to 0, and changeCurrentMeeting overwrites them when an accepted invite switches
     * meetings.
     */
    public String strMeetDomainCode;
    public int nMeetID = 0;

    /**
     * Size in dp of the longer side of the corner preview on the front page; updateFrontPageLayout
     * converts it with dip2Px and derives the shorter side from the capture aspect ratio.
     */
    static final int CORNER_VIDEO_SIZE = 100;

    /**
     * Window i gets view id BASE_VIDEO_LAYOUT_ID + i and page dot i gets BASE_PAGE_DOT_ID + i, so
     * findViewById lookups and ConstraintLayout links compute ids straight from indices; with four
     * windows the ids run from 0x1000 to 0x1003. The 0x1000 gap keeps the two ranges apart while
     * there are fewer than 4096 windows.
     */
    static final int BASE_VIDEO_LAYOUT_ID = 0x1000;
    static final int BASE_PAGE_DOT_ID = 0x2000;

    /**
     * Set from the intent, then replaced on join success by comparing strMainUserID with the own
     * user code. It exempts the user from forced mute, turns the exit dialog into quit-or-dissolve
     * and gates the refusal and no-response toasts.
     */
    boolean isMeetStarter = false;
    SdkBaseParams.MediaMode mMediaMode;
    /**
     * isCloseVideo and isCloseVoice hold this user's own choice to keep camera or mic off, while
     * isForceMute and isForceCameraClose hold what the meeting imposes. The effective state is off
     * when either of a pair is set, which is how updateBottomIndicators, updatePreviewOverlay and
     * the VAD handler build their state.
     */
    boolean isCloseVideo;
    boolean isCloseVoice;
    boolean closeInvisitor;

    String strInviteUserDomainCode;
    String strInviteUserTokenID;
    boolean isWatch;
    boolean isForceMute = false;
    boolean isForceCameraClose = false;
    /**
     * Set when the user switches the mic off by hand. While it is set, a meeting message that
     * allows speaking asks through showTurnOnMicWarning instead of opening the mic directly;
     * accepting that dialog clears it.
     */
    boolean isMicManual = false;

    /**
     * Grid dimensions; mVideoMaxCount is their product (4 for 2 x 2) and is both the number of
     * video windows and the number of users per grid page. Field initializers run in declaration
     * order, so the product sees both counts; createVideoLayouts sets all three again.
     */
    int mVideoColCount = 2;
    int mVideoRowCount = 2;
    int mVideoMaxCount = mVideoColCount * mVideoRowCount;

    /**
     * Window index currently bound to the local capture preview, or -1 when none is (video closed
     * at start, or a grid page past the first). updateWindows compares it with the wanted index
     * and rebinds the preview only when they differ.
     */
    int mPreviewWindowId = 0;
    /**
     * Index into listUser of the user shown large on the front page: 0 normally, 1 when this user
     * is the keynote speaker, -1 when alone. Pan and pinch only act when it is 0.
     */
    int mFocusedUserId = 0;

    GestureDetectorLayout mVideoContainer;
    ConstraintLayout mBtmBar;
    RelativeLayout mTopBar;
    LinearLayout mPageIndicator;

    /**
     * Three arrays of length mVideoMaxCount, indexed by window. mLayoutsVisible records which
     * windows updateLayout wants shown; mOverlayVisible records overlay visibility so it can be
     * held back during a page-flip animation and restored afterwards.
     */
    FrameLayout[] mVideoLayouts;
    Boolean[] mLayoutsVisible;
    Boolean[] mOverlayVisible;

    boolean mAudioMute = false;
    /**
     * Whether the per-window media statistics panel is on; toggled by the info button through
     * enableStat, which also starts or stops the periodic query.
     */
    boolean mEnablePlayerStat = false;

    /**
     * Last chat message shown in the tv_msg banner; a tap on the banner hides it only when this is
     * non-null.
     */
    private ChatMessageBase mCurrentMessage = null;
    private TextView mMessageNotify = null;
    private RelativePopupWindow mPopupMenu = null;
    private Handler mHandler = new Handler();
    /**
     * Time the popup menu last opened; each delayed auto-close compares against it, so only the
     * most recent menu's timer can close it.
     */
    private long mPopupTick = 0;

    /**
     * mCurrentPage is 0 for the front page and 1 upwards for grid pages; mTotalPages counts the
     * front page too. Together they decide which users play in which window.
     */
    private int mCurrentPage = 0;
    private int mTotalPages = 0;
    /**
     * Number of active users including self, as last passed to updateUserLayouts; it starts at 1
     * so the first layout shows only the own window.
     */
    private int mUserCount = 1;
    private boolean mLandscape = false;
    /**
     * Aspect ratio used to cap grid window height: a window is never taller than its width × 9 /
     * 16.
     */
    private int mRatioWidth = 16;
    private int mRatioHeight = 9;
    /**
     * True when the top and bottom bars are hidden; the page indicator is shown only in that state
     * and only with more than one page.
     */
    private boolean mHideBars = false;
    private int mStatusBarHeight = 0;
    /**
     * One-shot flag read by finish(): when set, finish moves the task to the back instead of
     * closing, and it is reset either way.
     */
    private boolean hideOnly = false;
    /**
     * Window index enlarged by a double tap, or -1. While it is set onGesture ignores every
     * gesture and updateLayout shows only that window.
     */
    private int mZoomVideoIdx = -1;
    /**
     * Transform state of the front-page focus texture for pinch and pan: committed scale factor,
     * accumulated translation, last position within the current drag, and the pivot used when
     * panning. resetDesktopSharerWindow returns all of them to neutral values.
     */
    private float mLastFactor = 1.f;
    private float mLastTransX = 0.f;
    private float mLastTransY = 0.f;
    private float mLastSlideX = 0.f;
    private float mLastSlideY = 0.f;
    private float mLastPivotX = 0.f;
    private float mLastPivotY = 0.f;
    /**
     * Display size in pixels read once in onCreate; pinch scaling uses its center as pivot.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Orientation sensor listener, enabled only when system auto-rotation is off; it is created
     * once and then enabled or disabled.
     */
    private OrientationEventListener mScreenOrientationEventListener = null;
    /**
     * mLastScreenOrientation is the last rounded and inverted angle seen; mLastRotationTick is
     * when it changed, used to wait for the angle to settle before rotating.
     */
    private int mLastScreenOrientation = 0;
    private long mLastRotationTick = 0;

    /**
     * Cached result of the overlay-permission check, refreshed before each screen-share attempt
     * and after the settings screen returns.
     */
    private boolean mCanDrawOverlay = false;
    /**
     * True while an activity started for result (overlay settings or screen-capture consent) is
     * open, so onStart leaves capture alone on the way back; onActivityResult clears it for every
     * result.
     */
    private boolean mWaitResult = false;
    /**
     * Time hide() was last called; onStart ignores starts within 100 ms of it.
     */
    private long mHideTick = 0;
    /**
     * True while a page-flip animation runs; overlay updates are then only recorded in
     * mOverlayVisible.
     */
    private boolean mShowAnimation = false;
    /**
     * Global ids ("userId@domain") of the desktop sharer and keynote speaker, or empty when there
     * is none; set in updateMeetingInfo and compared with mMyUserId for ordering and layout.
     */
    protected String mDesktopSharer = "";
    protected String mKeynoteSpeaker = "";
    protected String mMyUserId;
    /**
     * Own position in the sorted listUser, which on the front page and first grid page is also the
     * window index of the local preview. updateMeetingInfo sets it to 0, 1 or 2 depending on how
     * many of sharer and keynote speaker are other users.
     */
    protected int myUserIndx = 0;
    /**
     * Video size of the second desktop stream, taken from media info reports while
     * nDesktopSharerMainStreamNum is 2.
     */
    protected int nDesktopVedioWidth = 0;
    protected int nDesktopVedioHeight = 0;

    protected Toast mToast;

    /**
     * Ids of users who raised a hand, kept without duplicates; filled from raise notifies and
     * trimmed by RaiseMessage events.
     */
    private ArrayList<String> mRaiseUsers = new ArrayList<>();
    /**
     * One PlayerSession per remote active user keyed by global id. The own user never gets an
     * entry, which is why loops over listUser skip myUserIndx. Users who leave are stopped and
     * removed; stopAll stops and clears all of them.
     */
    private Map<String, PlayerSession> mPlayerMap = new HashMap<>();
    /**
     * Extra session for the sharer's second stream, created only while nDesktopSharerMainStreamNum
     * is 2 and played in the focus window in place of the sharer's camera session.
     */
    private PlayerSession desktopPlayer = null;

    /**
     * Checked in the join error callback against both the error code and the response message id
     * to show the meeting-locked warning.
     */
    static final int RET_MBE_SERVICE_MEETING_LOCKED_BY_HOST = 1720510015;

    /**
     * Single dialog shared by every prompt through getSafeDialog. Each prompt reconfigures it, so
     * a new prompt overwrites the texts and listeners of one still on screen, and isShowingDialog
     * refers to whichever prompt is current.
     */
    private ChooseDialog mChooseDialog;
    /**
     * Latest meeting snapshot. Its listUser is replaced by the sorted list of active users built
     * in updateMeetingInfo, so list positions are the user indices used for windows, players and
     * flags everywhere else.
     */
    private CGetMeetingInfoRsp mCurrentGetMeetingInfoRsp;
    private AppAudioManager mAppAudioManager;
    /**
     * Delivers the SDP notifies registered in onCreate to onSdpMessage; destruct exits it and
     * drops the reference.
     */
    private SdpUITask mSdpUITask;

    /**
     * REQUEST_EXTERNAL_STORAGE is passed as the request code when asking for camera and
     * microphone; OVERLAY_PERMISSION_REQ_CODE is used for the overlay settings screen.
     * Screen-capture consent uses 1001.
     */
    static final int REQUEST_EXTERNAL_STORAGE = 1235;
    static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * mProjection holds the capture token granted for screen sharing; it is set between a granted
     * consent and the end of sharing, and isSharingScreen requires it.
     */
    private MediaProjectionManager mProjectionManager;
    private MediaProjection mProjection;

    /**
     * Bounds for the pinch scale factor of the focus texture.
     */
    static final float MAX_SCALE_VALUE = 4.f;
    static final float MIN_SCALE_VALUE = 1.f;
    /**
     * Period in ms of the media statistics query while the panel is on.
     */
    static final int MEDIA_STAT_UPDATE_TIME = 2000;

    private MeetViewModel meetViewModel;
    //消息振动
    private Vibrator vibrator;
    private Ringtone ringtone;

    /**
     * Kept apart from mHandler so the heartbeat can be cancelled on its own; it only ever carries
     * the heartbeat runnable.
     */
    private Handler handler = new Handler();

    /**
     * Other participants of the trial loaded by getTrialPeople (the own entry is left out), passed
     * to the chat screen.
     */
    private List<TrialPeopleBean> trialPeopleBeanList = new ArrayList<>();
    /**
     * Trial code from the intent, or fetched by meeting id in getTrialCode; voice broadcast events
     * are filtered on it.
     */
    public String mTrialCode;
    private TrialAllPeopleBean allPeopleBean;

    /**
     * Last tone player created by playVoice; each one releases itself on completion.
     */
    public MediaPlayer mediaPlayer;

    // 每15秒发送一次心跳
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Writes only when the Netty client and its channel exist; a failed write is printed
            // and otherwise ignored, because the repost below runs regardless.
            if (NettyClientCache.client != null && NettyClientCache.client.getChannel() != null) {
                try {
                    NettyClientCache.client.getChannel().writeAndFlush(getBaseMsg("heartbeat"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reposting itself makes the heartbeat repeat every 15000 ms from its first run,
            // posted in onCreate, until onDestroy removes it.
            handler.postDelayed(this, 15000);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags and system services are set up before super.onCreate. The status bar colour
        // needs API 21, and the vibrator is fetched only on API 23 and above, so below that it
        // stays null.
        Logger.debug(TAG, "MeetLiveActivity onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(this, notification);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_live);

        // Meeting parameters are read before any view is looked up; mTopBar is still null at this
        // point, so the meeting id text is set further down once the top bar exists.
        updateIntentData(getIntent());
        // Both registrations are undone in onDestroy; until then EventBus handlers and
        // MessageObserver callbacks reach this activity.
        EventBus.getDefault().register(this);
        MessageReceiver.get().subscribe(this);

        // onSdpMessage only sees the five notify types registered here.
        mSdpUITask = new SdpUITask();
        mSdpUITask.setSdpMessageListener(this);
        mSdpUITask.registerSdpNotify(CNotifyPeerUserMeetingInfo.SelfMessageId);
        mSdpUITask.registerSdpNotify(CNotifyMeetingRaiseInfo.SelfMessageId);
        mSdpUITask.registerSdpNotify(SdpMsgAudioVadActivityNotify.SelfMessageId);
        mSdpUITask.registerSdpNotify(CNotifyTurnOnOffCamera.SelfMessageId);
        mSdpUITask.registerSdpNotify(CNotifyMeetingMsg.SelfMessageId);

        // Starts the app audio manager once; onDestroy stops it through enableLoudSpeaker(false).
        enableLoudSpeaker(true);

        HYClient.getHYCapture().setCameraConferenceMode(HYCapture.CameraConferenceMode.PORTRAIT);
        mStatusBarHeight = getStatusBarHeight();
        mVideoContainer = findViewById(R.id.layout_video_container);
        mVideoContainer.setOnGestureListener(this);
        mBtmBar = findViewById(R.id.btm_bar);
        mTopBar = findViewById(R.id.top_bar);
        ivSignature = findViewById(R.id.iv_Signature);
        mPageIndicator = findViewById(R.id.page_indicator);
        mTopBar.findViewById(R.id.btn_mute).setOnClickListener(this);
        mTopBar.findViewById(R.id.btn_switch).setOnClickListener(this);
        mTopBar.findViewById(R.id.btn_info).setOnClickListener(this);
        mTopBar.findViewById(R.id.btn_exit).setOnClickListener(this);
        TextView tvMeetingID = mTopBar.findViewById(R.id.tv_meeting_id);
        tvMeetingID.setText(String.valueOf(nMeetID));
        mBtmBar.findViewById(R.id.btn_mic).setOnClickListener(this);
        mBtmBar.findViewById(R.id.btn_video).setOnClickListener(this);
        mBtmBar.findViewById(R.id.btn_share_screen).setOnClickListener(this);
        mBtmBar.findViewById(R.id.btn_more).setOnClickListener(this);
        ivSignature.setOnClickListener(this);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Built in the same "userId@domain" form as getGlobalUserId, so sorting, index calculation
        // and equality checks can compare it with meeting users.
        mMyUserId = Repository.INSTANCE.getUserCode() + "@" + Repository.INSTANCE.getDomainCode();

        mLandscape = isLandscape();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Pan pivot starts at the screen center.
        mLastPivotX = screenWidth / 2.f;
        mLastPivotY = screenHeight / 2.f;
        Logger.debug(TAG, "screenWidth " + screenWidth + " ,screenHeight " + screenHeight);
        mMessageNotify = (TextView) findViewById(R.id.tv_msg);
        mMessageNotify.setOnClickListener(this);

        // Windows must exist before updateUserLayouts, which lays them out; init=true forces the
        // first layout with one user and one page.
        createVideoLayouts(mVideoRowCount, mVideoColCount);
        updateUserLayouts(mUserCount, true);

        // Asks for the overlay permission up front; requestDrawOverLays sets mWaitResult while the
        // settings screen is open.
        mCanDrawOverlay = canDrawOverlayViews(this);
        if (!mCanDrawOverlay) {
            requestDrawOverLays();
        }

        checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});

        // Joining runs 200 ms later on the main thread, after onCreate has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                joinMeeting();
            }
        }, 200);

        // The sensor-driven rotation in enableScreenOrientationDetect is switched on only when
        // system auto-rotation is off.
        if (isRotationLocked()) {
            enableScreenOrientationDetect(true);
        }

        // Without a trial code from the intent it is looked up by meeting id first; getTrialCode
        // calls getTrialPeople on success, so the participant request always has a code when it is
        // sent.
        if (TextUtils.isEmpty(mTrialCode)) {
            getTrialCode();
        } else {
            getTrialPeople();
        }
        // The Netty client is initialised on a background thread with the stored address, user
        // code and port; the heartbeat writes only once its channel exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NettyClientCache.init(Repository.INSTANCE.getExternalIp(), Repository.INSTANCE.getUserCode(), Repository.INSTANCE.getWebSocketPort());
            }
        }).start();

        // First heartbeat after 15 s; the runnable reposts itself from then on.
        handler.postDelayed(runnable, 15000);

        // Created once and reused by every voice broadcast event.
        voiceBroadcastTextDialog = new VoiceBroadcastTextDialog(this);
    }

    /**
     * Copies meeting parameters from an intent into fields. Absent booleans default to false,
     * nMeetID to 0 and strings to null; a non-empty trial code is also stored in Repository.
     * Called from onCreate before views exist and from onNewIntent.
     */
    protected void updateIntentData(Intent intent) {
        isMeetStarter = intent.getBooleanExtra("isMeetStarter", false);
        strMeetDomainCode = intent.getStringExtra("strMeetDomainCode");
        mTrialCode = intent.getStringExtra("mTrialCode");
        if (!TextUtils.isEmpty(mTrialCode)) {
            Repository.INSTANCE.setTrialCode(mTrialCode);
        }
        nMeetID = intent.getIntExtra("nMeetID", 0);
        mMediaMode = (SdkBaseParams.MediaMode) intent.getSerializableExtra("mMediaMode");
        strInviteUserDomainCode = intent.getStringExtra("strInviteUserDomainCode");
        strInviteUserTokenID = intent.getStringExtra("strInviteUserTokenID");

        isWatch = intent.getBooleanExtra("isWatch", false);
        closeInvisitor = intent.getBooleanExtra("closeInvisitor", false);
        isCloseVideo = intent.getBooleanExtra("isCloseVideo", false);
        isCloseVoice = intent.getBooleanExtra("isCloseVoice", false);

        // Only true when called from onNewIntent; during onCreate the top bar has not been looked
        // up yet.
        if (mTopBar != null) {
            TextView tvMeetingID = mTopBar.findViewById(R.id.tv_meeting_id);
            tvMeetingID.setText(String.valueOf(nMeetID));
        }
        // With video closed no window holds the preview; the -1 differs from myUserIndx, so the
        // first updateWindows goes through the preview rebinding steps.
        if (isCloseVideo) {
            mPreviewWindowId = -1;
        }
        // Capture orientation is set explicitly from onConfigurationChanged rather than following
        // the screen.
        HYClient.getHYCapture().setCaptureOrientationFollowScreen(HYCapture.CheckMode.NotCheck, null);
    }

    /**
     * Shows the permission prompt when any permission in the array is not granted; confirming
     * requests the whole array with REQUEST_EXTERNAL_STORAGE as code, declining only shows a
     * toast. The answer itself only produces a toast in onRequestPermissionsResult.
     */
    public void checkPermission(String[] permissions) {
        boolean isRefuse = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                isRefuse = true;
            }
        }
        if (isRefuse) {
            getSafeDialog().setTitleText("提示")
                    .setMessageText("您没有授予相机或麦克风权限，将影响正常庭审,是否打开权限？")
                    .setConfirmText("确定")
                    .setConfirmClickListener(view -> ActivityCompat.requestPermissions(MeetLiveActivity.this, permissions,
                            REQUEST_EXTERNAL_STORAGE))
                    .setCancelClickListener(view -> showToast("您没有授予相机或麦克风权限，将影响正常庭审"))
                    .show();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "MeetLiveActivity onNewIntent");
        // Intents carrying restore=true only bring the screen back; any other intent is read as
        // meeting parameters.
        if (!intent.getBooleanExtra("restore", false)) {
            // Old id and domain are saved first because updateIntentData overwrites them and the
            // quit must target the old meeting; capture keeps running across the switch
            // (setStopCapture(false)). With the same meeting id only the fields change and nothing
            // is rejoined.
            int lastMeetId = nMeetID;
            String lastMeetDomainCode = strMeetDomainCode;
            updateIntentData(intent);
            if (lastMeetId != nMeetID) {
                HYClient.getModule(ApiMeet.class).quitMeeting(
                        SdkParamsCenter.Meet.QuitMeet()
                                .setQuitMeetType(SdkBaseParams.QuitMeetType.Quit)
                                .setMeetDomainCode(lastMeetDomainCode)
                                .setStopCapture(false)
                                .setMeetID(lastMeetId),
                        null);
                stopAll();
                joinMeeting();
            }
        }
    }

    /**
     * True between onResume and onPause; voice broadcast events show or hide their dialog only
     * while it is set.
     */
    private boolean isResume;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        Logger.debug(TAG, "MeetLiveActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        Logger.debug(TAG, "MeetLiveActivity onPause");
    }

    /**
     * Each time the screen leaves the foreground CaptureService is started with the isBackgropund
     * extra.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Intent intent = new Intent(MeetLiveActivity.this, CaptureService.class);
        intent.putExtra("isBackgropund", true);
        startService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HYClient.getHYPlayer().onPlayFront();
        // Skipped while an activity started for result is open, its return being handled in
        // onActivityResult, and within 100 ms of hide(); a start 50 ms after hide() leaves capture
        // untouched.
        if (!mWaitResult && System.currentTimeMillis() - mHideTick > 100) {
            CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq oReq =
                    new CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq(
                            1,
                            nMeetID,
                            strMeetDomainCode);
            // Returning to this screen while sharing ends the share: capture switches from
            // projection back to camera with a fresh media address request, the floating service
            // stops, the server is told the share ended, the token is dropped, and the camera is
            // reapplied from the forced and user flags.
            if (isSharingScreen()) {
                HYCapture.Config config = HYClient.getHYCapture().getCapturingConfig().copy();
                config.setEnableProjection(false);
                config.setMediaProjection(null);
                config.setMobileDeviceInfoReq(oReq);
                HYClient.getHYCapture().switchCaptureConfig(config);
                enableFloatingService(false);
                sendDesktopSharerReq(false);
                mProjection = null;
                enableCamera(!isForceCameraClose && !isCloseVideo, true);
            } else {
                // Not sharing: video capture follows only the user's own choice here.
                HYClient.getHYCapture().setCaptureVideoOn(!isCloseVideo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup cancels the heartbeat and the statistics timer, stops the orientation listener
        // and the audio manager, then stops every player session before capture and registrations
        // are released.
        super.onDestroy();
        NettyClientCache.close();
        handler.removeCallbacks(runnable);
        mHandler.removeCallbacks(mRunnableQMI);
        enableScreenOrientationDetect(false);
        enableLoudSpeaker(false);
        stopAll();
        // While a screen share is running capture video is left on; otherwise it is turned off.
        if (!isSharingScreen()) {
            HYClient.getHYCapture().setCaptureVideoOn(false);
        }
        HYClient.getHYCapture().setCameraConferenceMode(HYCapture.CameraConferenceMode.PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        MessageReceiver.get().unSubscribe(this);
        destruct();
        // releaseInstance needs API 21.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            releaseInstance();
        }

        // PlayCourtService is told to close through the msg extra.
        Intent intent = new Intent(this, PlayCourtService.class);
        intent.putExtra("msg", "close");
        startService(intent);
    }

    /**
     * Exits the SDP task and drops the reference; the null check makes a repeated call do nothing.
     */
    protected void destruct() {
        if (mSdpUITask != null) {
            mSdpUITask.exit();
            mSdpUITask = null;
        }
    }

    /**
     * With hideOnly set, as hide() does, the task moves to the back and the activity stays alive;
     * in every other case it finishes normally. The flag is cleared after either path, so it
     * affects one call only.
     */
    @Override
    public void finish() {
        if (hideOnly) {
            moveTaskToBack(true);
        } else {
            super.finish();
        }
        hideOnly = false;
    }

    /**
     * Backgrounds the screen without destroying it and records the time, so onStart can ignore an
     * immediate restart.
     */
    protected void hide() {
        hideOnly = true;
        mHideTick = System.currentTimeMillis();
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 leads to sendMeetingInvite. Request 1001 is the screen-capture consent from
        // ivSignature; its token is stored before the sharer request so the success callback can
        // switch capture to it. The overlay result refreshes the cached permission and shows it in
        // a toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                sendMeetingInvite();
            } else if (requestCode == 1001) {
                if (Build.VERSION.SDK_INT >= 21) {
                    mProjection = mProjectionManager.getMediaProjection(resultCode, data);
                }
                sendDesktopSharerReq(true);
            } else if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
                mCanDrawOverlay = canDrawOverlayViews(this);
                showToast("CanDrawOverlay: " + mCanDrawOverlay);
            }
        } else {
            // A refused capture consent clears the token; other cancelled requests are ignored.
            // mWaitResult is cleared for every result so onStart resumes its normal checks.
            if (resultCode == Activity.RESULT_CANCELED && requestCode == 1001) {
                mProjection = null;
                showToast("您未授权，共享屏幕失败");
            }
        }
        mWaitResult = false;
    }

    /**
     * Any denied entry triggers the toast. An empty result array leaves the loop unrun and counts
     * as all granted, so no toast appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isGrandAll = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isGrandAll = false;
            }
        }
        if (!isGrandAll) {
            showToast("您没有授予相机或麦克风权限，将影响正常庭审");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is anchored to a bar button, so it is closed before the relayout; updateLayout
        // then sets mLandscape, which the capture orientation below follows.
        hidePopupMenu();
        updateLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, mCurrentPage, false);
        HYClient.getHYCapture().setCaptureOrientation(mLandscape ?
                HYCapture.CaptureOrientation.SCREEN_ORIENTATION_LANDSCAPELEFT :
                HYCapture.CaptureOrientation.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Back never finishes directly; it goes through the quit or dissolve dialog.
     */
    @Override
    public void onBackPressed() {
        showExitWarning();
    }

    /**
     * Opens the system overlay settings page for this package only when the permission is absent,
     * marking mWaitResult so onStart skips its capture handling until the result arrives.
     */
    @TargetApi(23)
    public void requestDrawOverLays() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            mWaitResult = true;
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        }
    }

    /**
     * Below API 23 overlays need no runtime grant, so true is returned; when
     * Settings.canDrawOverlays cannot be found at run time the app-ops check by reflection is used
     * instead.
     */
    @SuppressLint("NewApi")
    public static boolean canDrawOverlayViews(Context con) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            try {
                return Settings.canDrawOverlays(con);
            } catch (NoSuchMethodError e) {
                return canDrawOverlaysUsingReflection(con);
            }
        }
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection with op 24, the calling uid and
     * the package name. Only MODE_ALLOWED counts as granted; any exception returns false.
     */
    public static boolean canDrawOverlaysUsingReflection(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = AppOpsManager.class;
            Method dispatchMethod = clazz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
            int mode = (Integer) dispatchMethod.invoke(manager, new Object[]{24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()});
            return AppOpsManager.MODE_ALLOWED == mode;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dismisses and forgets the menu; with no menu open it does nothing.
     */
    private void hidePopupMenu() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
    }

    /**
     * Replaces any open menu with a fresh one anchored to the given view. The close timer fires
     * after 5100 ms and closes only if more than 5000 ms passed since the latest open: a menu
     * opened at 0 and reopened at 3000 survives the first timer (2100 ms elapsed) and is closed by
     * the second at 8100.
     */
    private void showPopupMenu(View anchor) {
        hidePopupMenu();
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_menu_more, null);
        contentView.findViewById(R.id.menu_item_im).setOnClickListener(this);
        mPopupMenu = new RelativePopupWindow(contentView);
        mPopupMenu.setContentView(contentView);
        mPopupMenu.setFocusable(true);
        mPopupMenu.setWidth(AppUtils.dip2Px(this, 96));
        mPopupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.setAnimationStyle(R.style.popup_window_animation);
        mPopupMenu.showOnAnchor(anchor, 1, 4, AppUtils.dip2Px(this, -6), AppUtils.dip2Px(this, -12), false);
        mPopupTick = System.currentTimeMillis();
        // 5秒无操作后自动关闭
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - mPopupTick > 5000) {
                    hidePopupMenu();
                }
            }
        }, 5100);
    }

    @Override
    public void onClick(View v) {
        // Each button is handled by its view id; the menu item, exit and switch-camera cases are
        // single calls.
        switch (v.getId()) {
            // A tap on the message banner hides it only once a message has been shown.
            case R.id.tv_msg:
                if (mCurrentMessage != null) {
                    mMessageNotify.setVisibility(View.GONE);
                }
                break;
            case R.id.menu_item_im:
                hidePopupMenu();
                break;
            case R.id.btn_exit:
                showExitWarning();
                break;
            case R.id.btn_switch:
                HYClient.getHYCapture().toggleInnerCamera();
                break;
            // Starting a screen share needs two grants in order: the overlay permission first,
            // where this tap only sends the user to settings, then screen-capture consent under
            // request code 1001, answered in onActivityResult. MediaProjectionManager needs API
            // 21.
            case R.id.iv_Signature:
                mCanDrawOverlay = canDrawOverlayViews(this);
                if (!mCanDrawOverlay) {
                    requestDrawOverLays();
                } else {
                    if (mProjectionManager == null) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        }
                    }
                    if (mProjectionManager != null) {
                        mWaitResult = true;
                        if (Build.VERSION.SDK_INT >= 21) {
                            startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 1001);
                        }
                    }
                }
                break;
            case R.id.btn_mic:
                // While the meeting mutes a non-host, the mic button raises a hand instead of
                // toggling the mic; isCloseVoice is cleared so that updateMeetingInfo opens the
                // mic once the forced mute is lifted.
                if (isForceMute && !isMeetStarter) {
                    handup();
                    isCloseVoice = false;
                } else {
                    // Otherwise the mic flips from the actual capture state rather than from
                    // isCloseVoice; switching it off marks the choice as manual.
                    boolean enable = !HYClient.getHYCapture().isCaptureAudioOn();
                    enableMic(enable, true);
                    isCloseVoice = !enable;
                    if (!enable) {
                        isMicManual = true;
                    }
                    // On the front page the whole front layout is redone, which ends with an
                    // overlay refresh; on grid pages only the overlay changes.
                    if (mCurrentPage == 0) {
                        updateFrontPageLayout(mLandscape);
                    } else {
                        updatePreviewOverlay(mHideBars);
                    }
                }
                break;
            case R.id.btn_video:
                // A camera banned by the judge cannot be switched on from here; isCloseVideo is
                // cleared so updateMeetingInfo turns the camera on once the ban is lifted.
                if (isForceCameraClose) {
                    showToast("已被法官禁用摄像头");
                    isCloseVideo = false;
                } else {
                    // Like the mic, the camera flips from the capture state and the choice is
                    // stored in isCloseVideo.
                    boolean enable = !HYClient.getHYCapture().isCaptureVideoOn();
                    enableCamera(enable, true);
                    isCloseVideo = !enable;
                    if (mCurrentPage == 0) {
                        updateFrontPageLayout(mLandscape);
                    } else {
                        updatePreviewOverlay(mHideBars);
                    }
                }
                break;
            case R.id.btn_info:
                // Toggles the statistics panel; turning it on from the front page also hides the
                // bars.
                enableStat(!mEnablePlayerStat);
                if (mEnablePlayerStat && mCurrentPage == 0) {
                    hideBars(true);
                }
                break;
            case R.id.btn_mute:
                // Local playback mute, allowed only while no listen ban is in force; the
                // SieMessageBean handler sets canToggleVoiceBySelf.
                if (canToggleVoiceBySelf) {
                    mAudioMute = !mAudioMute;
                    HYClient.getHYPlayer().setAudioOn(!mAudioMute);
                    ((ImageButton) mTopBar.findViewById(R.id.btn_mute)).setBackgroundResource(mAudioMute ?
                            R.drawable.ic_mute :
                            R.drawable.ic_unmute);
                }
                break;
            case R.id.btn_more:
                // The chat screen opens only after meeting info has arrived, passing trial code,
                // meeting id, domain and the participant list.
                if (mCurrentGetMeetingInfoRsp != null) {
                    Intent intent = new Intent(this, MeetChatActivity.class);
                    intent.putExtra("trialCode", mTrialCode);
                    intent.putExtra("meetingId", String.valueOf(nMeetID));
                    intent.putExtra("meetDomainCode", strMeetDomainCode);
                    intent.putExtra("trialPeopleList", (Serializable) trialPeopleBeanList);
                    startActivity(intent);
                }

                break;
            case R.id.btn_share_screen:
                // The share-screen button opens RecordWordsActivity with the meeting and trial
                // identifiers; screen sharing itself starts from ivSignature.
                Intent intent = new Intent(this, RecordWordsActivity.class);
                intent.putExtra("meetingId", String.valueOf(nMeetID));
                intent.putExtra("meetingDomainCode", strMeetDomainCode);
                intent.putExtra("trialCode", mTrialCode);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * true creates and starts the app audio manager only if none exists, with an empty
     * device-change handler; false stops and drops it. Repeated calls in either direction do
     * nothing extra.
     */
    protected void enableLoudSpeaker(boolean enabled) {
        if (enabled) {
            if (mAppAudioManager == null) {
                Logger.log("HYClient AppAudioManager INIT START............");
                mAppAudioManager = AppAudioManager.create(AppUtils.ctx, true);
                mAppAudioManager.start(new AppAudioManager.AudioManagerEvents() {
                    @Override
                    public void onAudioDeviceChanged(AppAudioManager.AudioDevice selectedAudioDevice, Set<AppAudioManager.AudioDevice> availableAudioDevices) {

                    }
                });
            }
        } else {
            if (mAppAudioManager != null) {
                mAppAudioManager.stop();
                mAppAudioManager = null;
            }
        }
    }

    /**
     * Recomputes pages when the user count changes or init is set. One user gives one page;
     * otherwise it is ceil(userCount / mVideoMaxCount) grid pages plus the front page: 2 users
     * give (2 + 3) / 4 + 1 = 2 pages, 5 users give (5 + 3) / 4 + 1 = 3. The current page is
     * clamped to the last page, then dots are refreshed and updatePage runs with init so the
     * layout is redone even on the same page. Returns whether the dots were rebuilt.
     */
    private boolean updateUserLayouts(int userCount, boolean init) {
        boolean changed = false;
        if (mUserCount != userCount || init) {
            int pages = userCount == 1 ? 1 : ((userCount + mVideoMaxCount - 1) / mVideoMaxCount + 1);
            if (mCurrentPage > pages - 1) {
                mCurrentPage = pages - 1;
            }
            mUserCount = userCount;
            changed = updateTotalPages(pages, init);
            updatePage(mCurrentPage, true);
        }
        return changed;
    }

    /**
     * Rebuilds the dots only when the page count changes or init is set. Dots are created on first
     * need with ids from BASE_PAGE_DOT_ID and reused afterwards; those past the new count are
     * hidden rather than removed, so a later increase shows them again. Returns true whenever it
     * did the work.
     */
    private boolean updateTotalPages(int pages, boolean init) {
        if (mTotalPages == pages && !init) {
            return false;
        }

        for (int i = 0; i < pages; i++) {
            ImageView dot = mPageIndicator.findViewById(BASE_PAGE_DOT_ID + i);
            if (dot == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = AppUtils.dip2Px(this, 8);
                params.topMargin = params.bottomMargin = AppUtils.dip2Px(this, 8);
                dot = new ImageView(this);
                dot.setId(BASE_PAGE_DOT_ID + i);
                dot.setLayoutParams(params);
                int padding = AppUtils.dip2Px(this, 4);
                dot.setPadding(padding, padding, padding, padding);
                dot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hidden dots keep their ids, so the index is checked against mTotalPages
                        // before switching page and rebinding players.
                        int idx = v.getId() - BASE_PAGE_DOT_ID;
                        if (idx >= 0 && idx < mTotalPages) {
                            updatePage(idx, false);
                            updateWindows();
                        }
                    }
                });
                mPageIndicator.addView(dot);
            }
            dot.setImageResource(i == mCurrentPage ? R.drawable.page_1 : R.drawable.page_0);
            if (dot.getVisibility() != View.VISIBLE) {
                dot.setVisibility(View.VISIBLE);
            }
        }

        if (mTotalPages > pages) {
            for (int i = pages; i < mTotalPages; i++) {
                ImageView dot = mPageIndicator.findViewById(BASE_PAGE_DOT_ID + i);
                if (dot != null) {
                    dot.setVisibility(View.GONE);
                }
            }
        }

        mTotalPages = pages;

        // The indicator shows only with more than one page and the bars hidden, the same rule
        // hideBars applies.
        int vis = mTotalPages == 1 || !mHideBars ? View.GONE : View.VISIBLE;
        if (mPageIndicator.getVisibility() != vis) {
            mPageIndicator.setVisibility(vis);
        }

        return true;
    }

    /**
     * Nothing happens for the same page unless init is set. The old dot is switched off and the
     * new one on before updateLayout, which is where mCurrentPage actually changes.
     */
    private void updatePage(int page, boolean init) {
        if (mCurrentPage == page && !init) {
            return;
        }
        Logger.debug(TAG, "updatePage<" + page + ">, Last<" + mCurrentPage + ">");
        if (mCurrentPage >= 0 && mCurrentPage < mTotalPages) {
            ImageView dot = mPageIndicator.findViewById(BASE_PAGE_DOT_ID + mCurrentPage);
            if (dot != null) {
                dot.setImageResource(R.drawable.page_0);
            }
        }
        if (page >= 0 && page < mTotalPages) {
            ImageView dot = mPageIndicator.findViewById(BASE_PAGE_DOT_ID + page);
            if (dot != null) {
                dot.setImageResource(R.drawable.page_1);
            }
        }
        updateLayout(mLandscape, page, init);
    }

    /**
     * Builds rows × cols windows from layout_live, each with id BASE_VIDEO_LAYOUT_ID + index,
     * marked visible and added to the container in index order; onCreate calls it with the 2 x 2
     * defaults.
     */
    private void createVideoLayouts(int rows, int cols) {
        mVideoRowCount = rows;
        mVideoColCount = cols;
        mVideoMaxCount = mVideoRowCount * mVideoColCount;
        mVideoLayouts = new FrameLayout[mVideoMaxCount];
        mLayoutsVisible = new Boolean[mVideoMaxCount];
        mOverlayVisible = new Boolean[mVideoMaxCount];

        for (int i = 0; i < mVideoMaxCount; i++) {
            final int index = i;
            mVideoLayouts[i] = (FrameLayout) LayoutInflater.from(this).inflate(
                    R.layout.layout_live, null, false);
            mVideoLayouts[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the down event is examined, and it is consumed only when onWindowClick
                    // recognises a double tap.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        return onWindowClick(index);
                    }
                    return false;
                }
            });
            mLayoutsVisible[i] = true;
            mOverlayVisible[i] = true;
            mVideoLayouts[i].setId(BASE_VIDEO_LAYOUT_ID + i);
            mVideoContainer.addView(mVideoLayouts[i]);
        }
    }

    long clickLast = 0;

    // 200毫秒内两次点击视为双击，切换放大模式
    private boolean onWindowClick(int index) {
        Logger.debug(TAG, "onWindowClick() inx " + index + " ,mCurrentPage " + mCurrentPage);

        // clickLast is updated on every tap, so the gap is measured between consecutive taps: taps
        // at 0, 100 and 250 ms toggle zoom on the second tap and again on the third, since each
        // gap is under 200 ms.
        if (System.currentTimeMillis() - clickLast < 200) {
            Logger.debug(TAG, "onWindowClick() dex1 " + (System.currentTimeMillis() - clickLast));
            clickLast = System.currentTimeMillis();
        } else {
            Logger.debug(TAG, "onWindowClick() dex2 " + (System.currentTimeMillis() - clickLast));
            clickLast = System.currentTimeMillis();
            return false;
        }


        // Zooming restarts the user's player in window index % max with mode 0. Leaving zoom uses
        // mode 1, the same values updateWindows uses for the front page and grid pages.
        // Grid page p shows users from (p - 1) × max on, so window index is not user index there.
        int userIndex = mCurrentPage > 1 ? (mCurrentPage - 1) * mVideoMaxCount + index : index;
        // Worked example of the mapping: on page 2, window 1 shows user (2 - 1) × 4 + 1 = 5.
        // Choosing a window other than the zoomed one zooms it, and tapping the zoomed one again
        // leaves zoom; the layout changes first and the player is then restarted in the same
        // window with the new mode.
        if (mZoomVideoIdx != index) {
            setZoomMode(index);
            CGetMeetingInfoRsp.UserInfo oUserInfo = getUserInfo(userIndex);
            PlayerSession player = mPlayerMap.get(getGlobalUserId(oUserInfo));
            if (player != null) {
                player.startPlay(index % mVideoMaxCount, 0);
            }
        } else {
            setZoomMode(-1);
            CGetMeetingInfoRsp.UserInfo oUserInfo = getUserInfo(userIndex);
            PlayerSession player = mPlayerMap.get(getGlobalUserId(oUserInfo));
            if (player != null) {
                player.startPlay(index % mVideoMaxCount, 1);
            }
        }
        return true;
    }

    /**
     * Row-major index; outside the grid it returns 0 instead of an id, e.g. row 2, column 0 in a 2
     * x 2 grid gives index 4.
     */
    private int getLayoutId(int row, int col) {
        int idx = row * mVideoColCount + col;
        if (idx < mVideoMaxCount) {
            return BASE_VIDEO_LAYOUT_ID + idx;
        } else {
            return 0;
        }
    }

    /**
     * Same row-major index as getLayoutId; positions outside the grid count as not visible.
     */
    private boolean isLayoutVisible(int row, int col) {
        int idx = row * mVideoColCount + col;
        if (idx < mVideoMaxCount) {
            return mLayoutsVisible[idx];
        } else {
            return false;
        }
    }

    /**
     * Front page: window 0 fills the parent and window 1 becomes the corner preview. Their Z
     * values are ordered so window 1 sits above window 0; when both are equal, as at first, the
     * upper one gets 1 more.
     */
    private void updateFrontPageLayout(boolean landscape) {
        float minZ = 0.f;
        float maxZ = 0.f;
        if (Build.VERSION.SDK_INT >= 21) {
            minZ = Math.min(mVideoLayouts[0].getZ(), mVideoLayouts[1].getZ());
            maxZ = Math.max(mVideoLayouts[0].getZ(), mVideoLayouts[1].getZ());
        }
        if (minZ == maxZ) {
            maxZ += 1.f;
        }

        // Window 0 is always shown on the front page, so the block below always runs.
        mLayoutsVisible[0] = true;
        if (mLayoutsVisible[0]) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            params.rightToRight = ConstraintSet.PARENT_ID;
            params.leftToLeft = ConstraintSet.PARENT_ID;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            mVideoLayouts[0].setLayoutParams(params);
            mVideoLayouts[0].setBackgroundResource(R.drawable.video_border_normal);
            if (Build.VERSION.SDK_INT >= 21) {
                mVideoLayouts[0].setZ(minZ);
            }
        }

        // 右下角的小窗口
        if (mLayoutsVisible[1]) {
            // Corner size follows the capture aspect ratio, 16:9 until a capture config exists,
            // turned to match the screen: in portrait a 1280 × 720 capture is swapped to 720 ×
            // 1280.
            int videoWidth = 16;
            int videoHeight = 9;
            if (HYClient.getHYCapture().getCapturingConfig() != null) {
                videoWidth = HYClient.getHYCapture().getCapturingConfig().getWidth();
                videoHeight = HYClient.getHYCapture().getCapturingConfig().getHeight();
            }
            if (landscape != videoWidth > videoHeight) {
                int tmp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = tmp;
            }
            // The longer side equals CORNER_VIDEO_SIZE. With size 300 px, 720 × 1280 gives
            // scaledWidth 300 × 720 / 1280 = 168, so the corner is 168 × 300; 1280 × 720 gives
            // scaledWidth 533, above 300, so width 300 and height 720 × 300 / 1280 = 168.
            int size = AppUtils.dip2Px(this, CORNER_VIDEO_SIZE);
            int scaledWidth = size * videoWidth / videoHeight;
            int cornerWidth;
            int cornerHeight;
            if (size < scaledWidth) {
                cornerWidth = size;
                cornerHeight = videoHeight * size / videoWidth;
            } else {
                cornerWidth = scaledWidth;
                cornerHeight = size;
            }
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(cornerWidth, cornerHeight);
            params.rightToRight = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            params.rightMargin = AppUtils.dip2Px(this, 8);
            // The corner sits 8 dp from the right and 32 dp from the bottom with bars hidden, 48
            // dp while the bottom bar shows.
            params.bottomMargin = AppUtils.dip2Px(this, mHideBars ? 32 : 48);
            mVideoLayouts[1].setLayoutParams(params);
            mVideoLayouts[1].setBackgroundResource(R.drawable.video_border_inactive);
            if (Build.VERSION.SDK_INT >= 21) {
                mVideoLayouts[1].setZ(maxZ);
            }
        }

        // Visibility is applied to the two front windows and their textures are made visible
        // again, since a grid layout with more than one grid page hides the texture of unused
        // slots.
        for (int i = 0; i < 2; i++) {
            int visibility = mLayoutsVisible[i] ? View.VISIBLE : View.GONE;
            if (mVideoLayouts[i].getVisibility() != visibility) {
                mVideoLayouts[i].setVisibility(visibility);
            }
            if (mLayoutsVisible[i] && mVideoLayouts[i].findViewById(R.id.texture).getVisibility() != View.VISIBLE) {
                mVideoLayouts[i].findViewById(R.id.texture).setVisibility(View.VISIBLE);
            }
        }
        updatePreviewOverlay(mHideBars);
    }

    /**
     * Runs only when orientation or page changes, or when init forces it. It marks which windows
     * the target page uses, then either applies zoom, lays out the front page, or builds the grid
     * with ConstraintLayout links, and finally commits page and orientation.
     */
    private void updateLayout(boolean landscape, int page, boolean init) {
        if (mLandscape != landscape || mCurrentPage != page || init) {

            // userLimit is how many windows the target page uses: the remainder mUserCount % max
            // on the last grid page (max when it divides evenly), max on earlier grid pages, and
            // at most 2 on the front page. With 5 users and 4 windows, page 0 uses 2, page 1 uses
            // 4 and page 2 uses 1.
            int userLimit = mUserCount % mVideoMaxCount;
            if (userLimit == 0) {
                userLimit = mVideoMaxCount;
            }
            if (page == 0) {
                userLimit = Math.min(2, mUserCount);
            } else if (page < mTotalPages - 1) {
                userLimit = mVideoMaxCount;
            }
            for (int i = 0; i < mVideoMaxCount; i++) {
                mLayoutsVisible[i] = i < userLimit;
            }

            // Zoomed: every window of the page but the zoomed one is hidden and the zoomed one
            // fills the parent. On the front page beginIdx is -1, so the loop condition fails at
            // once and no window changes there.
            if (mZoomVideoIdx >= 0 && mZoomVideoIdx < mVideoMaxCount) {
                int beginIdx = page > 0 ? (page - 1) * mVideoMaxCount : -1;
                for (int i = beginIdx; i < beginIdx + userLimit && i >= 0; i++) {
                    int visibility = i % mVideoMaxCount == mZoomVideoIdx ? View.VISIBLE : View.GONE;
                    if (mVideoLayouts[i % mVideoMaxCount].getVisibility() != visibility) {
                        mVideoLayouts[i % mVideoMaxCount].setVisibility(visibility);
                    }
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    params.rightToRight = ConstraintSet.PARENT_ID;
                    params.leftToLeft = ConstraintSet.PARENT_ID;
                    params.topToTop = ConstraintSet.PARENT_ID;
                    params.bottomToBottom = ConstraintSet.PARENT_ID;
                    mVideoLayouts[mZoomVideoIdx].setLayoutParams(params);
                    mVideoLayouts[mZoomVideoIdx].setBackgroundResource(R.drawable.video_border_normal);
                }
            } else {
                if (page == 0) {

                    // With both a sharer and a keynote speaker who are other users, the own entry
                    // sits at index 2; it is then shown in window 2 in place of the corner window
                    // 1.
                    if (!mDesktopSharer.isEmpty() && !mKeynoteSpeaker.isEmpty() && myUserIndx == 2) {
                        userLimit += 1;
                        mLayoutsVisible[myUserIndx] = true;
                        mLayoutsVisible[1] = false;
                    }

                    updateFrontPageLayout(landscape);

                    // Windows from userLimit on get their recorded visibility; windows 0 and 1
                    // were handled by updateFrontPageLayout.
                    for (int i = userLimit; i < mVideoMaxCount; i++) {
                        int visibility = mLayoutsVisible[i] ? View.VISIBLE : View.GONE;
                        if (mVideoLayouts[i].getVisibility() != visibility) {
                            mVideoLayouts[i].setVisibility(visibility);
                        }
                    }
                } else {
                    // Grid page sizes come from the whole display, not from the container.
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int winHeight = dm.heightPixels;
                    int winWidth = dm.widthPixels;
                    // Rows needed for userLimit windows: 3 windows in 2 columns need (1 + 3) / 2 =
                    // 2 rows, and a single window gives 1 row and 1 column. With more than one
                    // grid page every page uses the full 2 x 2 grid, even the last page with fewer
                    // users.
                    int rows = (mVideoColCount - 1 + userLimit) / mVideoColCount;
                    int cols = rows > 1 ? mVideoColCount : userLimit;
                    if (mTotalPages > 2) {
                        rows = mVideoRowCount;
                        cols = mVideoColCount;
                    }
                    int windowWidth;
                    int windowHeight;
                    if (landscape) {
                        // Landscape: each window loses 2 dp for its 1 dp margins on both sides. At
                        // density 3 on 2340 × 1080 with 2 x 2, width is (2340 - 12) / 2 = 1164 and
                        // height (1080 - 12) / 2 = 534.
                        windowWidth = (winWidth - AppUtils.dip2Px(this, cols << 1)) / cols;
                        windowHeight = (winHeight - AppUtils.dip2Px(this, rows << 1)) / rows;
                    } else {
                        // Portrait: windows are stacked in one column, so the height is split
                        // among rcnt windows and a further 48 px, not dp, is taken off. At density
                        // 3 on 1080 × 2340 with 2 windows, width is 1074 and height (2340 - 12 -
                        // 48) / 2 = 1140.
                        int rcnt = mTotalPages > 2 ? mVideoMaxCount : userLimit;
                        windowWidth = winWidth - AppUtils.dip2Px(this, 2);
                        windowHeight = (winHeight - AppUtils.dip2Px(this, rcnt << 1) - 48) / rcnt;
                    }
                    // Height is capped at width × 9 / 16: in the portrait example 1074 is below
                    // 1140 × 16 / 9 = 2026, so height becomes 1074 × 9 / 16 = 604; the landscape
                    // example keeps 534 because 1164 is not below 949.
                    if (windowWidth < windowHeight * mRatioWidth / mRatioHeight) {
                        windowHeight = windowWidth * mRatioHeight / mRatioWidth;
                    }
                    int idx = 0;
                    for (int row = 0; row < mVideoRowCount; row++) {
                        for (int col = 0; col < mVideoColCount; col++, idx++) {
                            ConstraintLayout.LayoutParams params =
                                    new ConstraintLayout.LayoutParams(windowWidth, windowHeight);
                            params.rightMargin = params.leftMargin = params.bottomMargin =
                                    params.topMargin = AppUtils.dip2Px(this, 1);

                            {
                                // With more than one grid page every frame stays visible, but
                                // slots at or past userLimit hide their texture and overlay, so
                                // they show as empty frames.
                                int visibility = mLayoutsVisible[idx] || mTotalPages > 2 ? View.VISIBLE : View.GONE;
                                if (mVideoLayouts[idx].getVisibility() != visibility) {
                                    mVideoLayouts[idx].setVisibility(visibility);
                                }
                                if (mTotalPages > 2 && idx >= userLimit) {
                                    visibility = View.GONE;
                                }
                                TextureView tv = mVideoLayouts[idx].findViewById(R.id.texture);
                                if (tv != null && tv.getVisibility() != visibility) {
                                    tv.setVisibility(visibility);
                                }

                                RelativeLayout layout = mVideoLayouts[idx].findViewById(R.id.layout_overlay);
                                if (layout != null && layout.getVisibility() != visibility) {
                                    layout.setVisibility(visibility);
                                }
                            }

                            // Landscape grid: each row is a packed horizontal chain starting at
                            // the parent's left. A window links right to its neighbour when that
                            // one is visible or the grid is full, otherwise to the parent's right;
                            // the last used column always ends at the parent.
                            if (landscape) {
                                if (col == 0) {
                                    params.leftToLeft = ConstraintSet.PARENT_ID;
                                    params.horizontalChainStyle = ConstraintSet.CHAIN_PACKED;
                                } else {
                                    params.leftToRight = getLayoutId(row, col - 1);
                                }
                                if (col == cols - 1) {
                                    params.rightToRight = ConstraintSet.PARENT_ID;
                                } else if (isLayoutVisible(row, col + 1) || mTotalPages > 2) {
                                    params.rightToLeft = getLayoutId(row, col + 1);
                                } else {
                                    params.rightToRight = ConstraintSet.PARENT_ID;
                                }
                                // Vertically the first row starts a packed chain from the parent's
                                // top; lower rows hang from the window above, or from column 0 of
                                // the row above when that one is hidden.
                                if (row == 0) {
                                    params.topToTop = ConstraintSet.PARENT_ID;
                                    params.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
                                } else if (isLayoutVisible(row - 1, col) || mTotalPages > 2) {
                                    params.topToBottom = getLayoutId(row - 1, col);
                                } else {
                                    params.topToBottom = getLayoutId(row - 1, 0);
                                }
                                // The last used row is pinned to the parent's bottom only when
                                // fewer rows than the grid are used. Other rows link down to the
                                // window below, to column 0 of the next row, or align their top
                                // with column 0 of their own row when nothing below is visible.
                                if (row == rows - 1) {
                                    if (rows < mVideoRowCount) {
                                        params.bottomToBottom = ConstraintSet.PARENT_ID;
                                    }
                                } else if (isLayoutVisible(rows - 1, col) || mTotalPages > 2) {
                                    params.bottomToTop = getLayoutId(row + 1, col);
                                } else if (col > 0) {
                                    if (isLayoutVisible(row + 1, 0)) {
                                        params.bottomToTop = getLayoutId(row + 1, 0);
                                    } else {
                                        params.topToTop = getLayoutId(row, 0);
                                    }
                                } else {
                                    if (rows < mVideoRowCount) {
                                        params.bottomToBottom = ConstraintSet.PARENT_ID;
                                    }
                                }
                            } else {
                                // Portrait grid: every window spans the parent's width and hangs
                                // below the previous window id, linking down to the next window
                                // when that one is visible or the grid is full. With exactly one
                                // grid page and at most two windows the last one is pinned to the
                                // parent's bottom and the chain is packed.
                                params.leftToLeft = ConstraintSet.PARENT_ID;
                                params.rightToRight = ConstraintSet.PARENT_ID;
                                if (idx == 0) {
                                    params.topToTop = ConstraintSet.PARENT_ID;
                                    if (mTotalPages == 2) {
                                        params.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
                                    }
                                } else {
                                    params.topToBottom = BASE_VIDEO_LAYOUT_ID + idx - 1;
                                }
                                if (idx < mVideoMaxCount - 1 && (mLayoutsVisible[idx + 1] || mTotalPages > 2)) {
                                    params.bottomToTop = BASE_VIDEO_LAYOUT_ID + idx + 1;
                                } else if (mTotalPages == 2 && userLimit <= 2) {
                                    params.bottomToBottom = ConstraintSet.PARENT_ID;
                                }
                            }

                            mVideoLayouts[idx].setLayoutParams(params);
                            // Used slots get the inactive border, unused ones the normal border.
                            mVideoLayouts[idx].setBackgroundResource(mLayoutsVisible[idx] ? R.drawable.video_border_inactive : R.drawable.video_border_normal);

                            // With hardware decoding the texture inside each window is sized to
                            // the source aspect ratio by resetParamsWH, except the own preview
                            // window, whose texture fills the window.
                            if (HYClient.getSdkOptions().Player().getAccelerateMethod() ==
                                    SDKAccelerateMethod.Hardware) {
                                TextureView tv = mVideoLayouts[idx].findViewById(R.id.texture);
                                ViewGroup.LayoutParams vlps = resetParamsWH(true, windowWidth, windowHeight, tv.getLayoutParams());
                                if (idx == myUserIndx) {
                                    vlps.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    vlps.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                tv.setLayoutParams(vlps);
                            }
                        }
                    }
                }
            }


            // Page and orientation are committed only here, after the windows are laid out;
            // helpers called above, such as updatePreviewOverlay through updateFrontPageLayout,
            // still see the previous mCurrentPage. Landscape also goes full screen.
            mCurrentPage = page;
            mLandscape = landscape;

            setFullScreen(mLandscape);
        }
    }

    /**
     * Fits a texture inside an oWidth × oHeight window at the focused player's stream aspect ratio
     * with 4 px spare on each side. It acts only when the focus index is 0, the own index is not
     * 0, meeting info lists at least one user and the focused player is known; otherwise, or with
     * enable false while the desktop stream is active, the params come back unchanged.
     */
    private ViewGroup.LayoutParams resetParamsWH(boolean enable, int oWidth, int oHeight, ViewGroup.LayoutParams oMarginLayParams) {
        Logger.debug(TAG, "UpdateLayout ：reset W/H start 000  , oWidth " + oWidth + " ,oHeight " + oHeight + " ,mFocusedUserId " + mFocusedUserId);
        if (myUserIndx == 0 || mCurrentGetMeetingInfoRsp == null || mCurrentGetMeetingInfoRsp.listUser.size() <= mFocusedUserId
                || mFocusedUserId != 0) {
            return oMarginLayParams;
        }
        int sourceWid, sourceHgt;

        int currentUserIndx = mFocusedUserId;
        CGetMeetingInfoRsp.UserInfo oUserInfo = mCurrentGetMeetingInfoRsp.listUser.get(currentUserIndx);
        if (oUserInfo == null) {
            return oMarginLayParams;
        }

        if (!enable && mCurrentGetMeetingInfoRsp.nDesktopSharerMainStreamNum == 2) {
            return oMarginLayParams;
        }

        PlayerSession focusedPlayer = mPlayerMap.get(getGlobalUserId(oUserInfo));
        if (focusedPlayer == null) return oMarginLayParams;
        sourceWid = focusedPlayer.mStreamWidth;
        sourceHgt = focusedPlayer.mstreamHeight;

        // The cross products compare aspect ratios without division: a 1920 × 1080 source in a
        // 1000 × 800 window gives 1920 × 800 > 1080 × 1000, so width is 1000 - 8 = 992 and height
        // 1080 × 1000 / 1920 - 8 = 554.
        Logger.debug(TAG, "UpdateLayout ：reset W/H start 111 sourceWid " + sourceWid + " ,sourceHgt " + sourceHgt);

        // 按视频源宽高比缩放
        if (sourceWid * oHeight > sourceHgt * oWidth) {
            Logger.debug(TAG, "UpdateLayout ：reset W/H start 222 ");
            oMarginLayParams.width = oWidth - 8;
            oMarginLayParams.height = (int) (sourceHgt * oWidth * 1.f / sourceWid - 8);
        } else {
            Logger.debug(TAG, "UpdateLayout ：reset W/H start 444 ");
            oMarginLayParams.width = (int) (sourceWid * oHeight * 1.f / sourceHgt - 8);
            oMarginLayParams.height = oHeight - 8;
        }


        Logger.debug(TAG, "UpdateLayout ：reset W/H start 666 ");
        // A side within 24 px of the window snaps to the full size minus 8: in the example width
        // 992 is past 976 and stays 992, while height 554 is below 776 and stays 554.
        if (oHeight - 24 <= oMarginLayParams.height) {
            oMarginLayParams.height = oHeight - 8;
        }
        if (oWidth - 24 <= oMarginLayParams.width) {
            oMarginLayParams.width = oWidth - 8;
        }


        Logger.debug(TAG, "UpdateLayout ：reset W/H success , rlstParams.width " + oMarginLayParams.width + " ,rlstParams.height " + oMarginLayParams.height);
        return oMarginLayParams;
    }

    private void updateWindows() {
        int currentUserIndx; //预览窗口
        // The own preview goes into window myUserIndx on the front page and the first grid page;
        // later grid pages have no preview window (-1).
        if (mCurrentPage > 1) {
            currentUserIndx = -1;
        } else if (mCurrentPage == 1) {
            currentUserIndx = myUserIndx;
        } else {
            currentUserIndx = myUserIndx;
        }

        // When the preview moves it is first detached (null window), so its old window is free
        // before players are rebound below; it is attached to its new window at the end.
        if (currentUserIndx != mPreviewWindowId) {
            updatePreviewWindow(-1);
        }

        String strFirstDesktopSharerUserID = "";
        if (!TextUtils.isEmpty(mCurrentGetMeetingInfoRsp.strDesktopSharerUserID)
                ) {
            strFirstDesktopSharerUserID = mCurrentGetMeetingInfoRsp.strDesktopSharerUserID + "@" +
                    mCurrentGetMeetingInfoRsp.strDesktopSharerDomainCode;
        } else if (!TextUtils.isEmpty(mCurrentGetMeetingInfoRsp.strKeynoteSpeakerUserID)
                ) {
            strFirstDesktopSharerUserID = mCurrentGetMeetingInfoRsp.strKeynoteSpeakerUserID + "@" +
                    mCurrentGetMeetingInfoRsp.strKeynoteSpeakerDomainCode;
        }


        int userSize = 0; // 视频窗口数量
        // userSize stays 0 without a user list, and then the loops below touch no player.
        if (mCurrentGetMeetingInfoRsp != null && mCurrentGetMeetingInfoRsp.listUser != null) {
            userSize = mCurrentGetMeetingInfoRsp.listUser.size();
        }

        if (mCurrentPage == 0) { // 会议主页面
            // Front page: remote users from index 1 on are detached (window -1) while their
            // sessions stay alive; with a single user the loop covers only index 0, the own user,
            // which is skipped.
            for (int i = (userSize > 1 ? 1 : 0); i < userSize; i++) {
                CGetMeetingInfoRsp.UserInfo oUserInfo = mCurrentGetMeetingInfoRsp.listUser.get(i);
                if (i != myUserIndx) {
                    PlayerSession mRemotePlayer = mPlayerMap.get(getGlobalUserId(oUserInfo));
                    mRemotePlayer.startPlay(-1, 0);
                }
            }
            // Window index equals focus index here. Normally user 0 plays in window 0; when this
            // user is the keynote speaker they are sorted first, so user 1 is focused and plays in
            // window 1 while the own preview keeps window 0. Alone, nobody is focused.
            mFocusedUserId = userSize > 1 ? 0 : -1;

            if (mMyUserId.equals(mKeynoteSpeaker) && userSize > 1) {
                mFocusedUserId = 1;
            }
            if (mFocusedUserId >= 0) {
                CGetMeetingInfoRsp.UserInfo oUserInfo =
                        mCurrentGetMeetingInfoRsp.listUser.get(mFocusedUserId);
                PlayerSession focusPlayer = mPlayerMap.get(getGlobalUserId(oUserInfo));
                // When the sharer sends a second stream and is the focused user, the sharer's
                // camera session is detached and desktopPlayer plays in the focus window;
                // otherwise desktopPlayer stops and the focused user's own session plays there.
                if (mCurrentGetMeetingInfoRsp.nDesktopSharerMainStreamNum == 2 &&
                        mCurrentGetMeetingInfoRsp.strDesktopSharerUserID.equals(oUserInfo.strUserID)
                        ) {
                    if (focusPlayer != null)
                        focusPlayer.startPlay(-1, -1);
                    if (desktopPlayer != null)
                        desktopPlayer.startPlay(mFocusedUserId, 0);

                    Logger.debug(TAG, "update windows hhhhh desktopPlayer userName: " + oUserInfo.strUserName + " ,mFocusedUserId: " + mFocusedUserId);
                } else {
                    if (desktopPlayer != null)
                        desktopPlayer.stopPlay();
                    if (focusPlayer != null)
                        focusPlayer.startPlay(mFocusedUserId, 0);

                    Logger.debug(TAG, "update windows hhhhh focusPlayer userName: " + oUserInfo.strUserName + " ,mFocusedUserId: " + mFocusedUserId);
                }
            }

        } else { // 其他页面
            // Grid page p covers users (p - 1) × max up to p × max - 1, so page 2 with 4 windows
            // covers users 4 to 7. Sessions outside that range and the desktop stream are detached
            // first, and only then are users in range bound to window i - start, so each window is
            // released before it is reassigned.
            int start = (mCurrentPage - 1) * mVideoMaxCount;
            int end = mCurrentPage * mVideoMaxCount;
            for (int i = 0; i < userSize; i++) {
                if (i != myUserIndx) {
                    CGetMeetingInfoRsp.UserInfo oUserInfo = mCurrentGetMeetingInfoRsp.listUser.get(i);
                    PlayerSession sessionBackup = mPlayerMap.get(getGlobalUserId(oUserInfo));
                    if (i < start || i >= end) sessionBackup.startPlay(-1, -1);
                }
            }

            if (mCurrentGetMeetingInfoRsp.nDesktopSharerMainStreamNum == 2 && desktopPlayer != null) {
                desktopPlayer.startPlay(-1, -1);
            }
            for (int i = 0; i < userSize; i++) {
                if (i != myUserIndx) {
                    CGetMeetingInfoRsp.UserInfo oUserInfo = mCurrentGetMeetingInfoRsp.listUser.get(i);
                    PlayerSession sessionFocused = mPlayerMap.get(getGlobalUserId(oUserInfo));
                    if (i >= start && i < end) sessionFocused.startPlay(i - start, 1);
                }
            }
        }

        // The preview is attached last, to its new window, and the overlays are refreshed for the
        // new assignment.
        if (currentUserIndx != mPreviewWindowId) {
            updatePreviewWindow(currentUserIndx);
            mPreviewWindowId = currentUserIndx;
        }
        updatePreviewOverlay(mHideBars);

        // Without a sharer any leftover zoom of the focus texture is reset.
        if (mCurrentGetMeetingInfoRsp != null && mCurrentGetMeetingInfoRsp.strDesktopSharerUserID.isEmpty()) {
            if (mLastFactor != 1.f) {
                resetDesktopSharerWindow();
            }
        }
    }

    /**
     * Puts the focus texture back to an identity transform and zeroes the stored factor,
     * translation, drag position and pivot; the pivot goes to 0, 0 here, whereas onCreate started
     * it at the screen center.
     */
    private void resetDesktopSharerWindow() {
        Logger.debug(TAG, "MeetLiveActivity updateFrontPageLayout() reset focusedLayout by matrix ");
        TextureView focusedView = getPlayerTextureView(mFocusedUserId);
        Matrix matrix = focusedView.getMatrix();
        matrix.reset();
        focusedView.setTransform(matrix);
        focusedView.postInvalidate();
        mLastFactor = 1.f;
        mLastTransX = 0.f;
        mLastTransY = 0.f;
        mLastSlideX = 0.f;
        mLastSlideY = 0.f;
        mLastPivotX = 0.f;
        mLastPivotY = 0.f;
    }

    /**
     * Flips the video container around its Y axis from 180 to 0 degrees over 1 s, only when moving
     * between two grid pages. Overlays are hidden for the flip and restored when it ends; the
     * camera distance of 16000 × density keeps the rotation's perspective moderate.
     */
    private void showAnimation(int lastPage) {
        if (mCurrentPage > 0 && lastPage > 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoContainer, "rotationY", 180.0f, 0.0f).setDuration(1000));
            hideBeforeAnimation();

            float distance = 16000;
            float scale = getResources().getDisplayMetrics().density * distance;
            mVideoContainer.setCameraDistance(scale);
            mVideoContainer.clearAnimation();
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator a) {
                    super.onAnimationCancel(a);
                }

                @Override
                public void onAnimationEnd(Animator a) {
                    showAfterAnimation();
                }
            });
        }
    }

    /**
     * Saves each window's overlay visibility and hides all overlays; mShowAnimation then makes
     * updateVideoOverlay record changes instead of applying them.
     */
    private void hideBeforeAnimation() {
        mShowAnimation = true;
        for (int i = 0; i < mVideoMaxCount; i++) {
            mOverlayVisible[i] = mVideoLayouts[i].findViewById(R.id.layout_overlay).getVisibility() == View.VISIBLE;
            mVideoLayouts[i].findViewById(R.id.layout_overlay).setVisibility(View.GONE);
        }
    }

    /**
     * Applies the recorded overlay visibility, including changes made during the flip, and ends
     * the animation state.
     */
    private void showAfterAnimation() {
        for (int i = 0; i < mVideoMaxCount; i++) {
            int visibility = mOverlayVisible[i] ? View.VISIBLE : View.GONE;
            mVideoLayouts[i].findViewById(R.id.layout_overlay).setVisibility(visibility);
        }
        mShowAnimation = false;
    }

    /**
     * Refreshes one window's overlay from userState, whose value-1 bit means audio on and value-2
     * bit video on, while a negative state marks a load failure. State 3 hides the no-video text
     * and shows the active-audio icon, 1 shows the video-closed text, and 2 shows the no-audio
     * icon. A negative videoId does nothing.
     */
    private void updateVideoOverlay(int videoId, String userName, int userState, boolean allVisible, int keyNoteSpeakFlag) {
        if (videoId >= 0) {
            int videoState = userState & 2;
            // The overlay layer is shown when allVisible is set, when video is off, or on any grid
            // page.
            boolean nameVisible = videoState == 0 || mCurrentPage > 0;
            if (videoId == 1 && mCurrentPage == 0 && mUserCount > 1) { // 首页右下角小窗口不显示浮层
                mVideoLayouts[videoId].findViewById(R.id.layout_overlay).setVisibility(View.GONE);
                return;
            }

            mOverlayVisible[videoId] = allVisible || nameVisible;

            // During a flip the decision is only recorded; showAfterAnimation applies it.
            if (mShowAnimation) {
                mOverlayVisible[videoId] = allVisible || nameVisible;
            } else {
                int visibility = mOverlayVisible[videoId] ? View.VISIBLE : View.GONE;
                mVideoLayouts[videoId].findViewById(R.id.layout_overlay).setVisibility(visibility);
            }

            TextView textNoVideo = mVideoLayouts[videoId].findViewById(R.id.tv_no_video);
            // The no-video text shows for states of 0 or below and for states without the video
            // bit; the 0x100 bit selects the same closed text as a missing video bit.
            boolean bVisible = userState <= 0 || videoState == 0;
            textNoVideo.setVisibility(bVisible ? View.VISIBLE : View.GONE);
            if (userState < 0) {
                textNoVideo.setText("加载失败");
            } else if ((userState & 0x100) != 0) {
                textNoVideo.setText("视频已关闭");
            } else if (videoState == 0) {
                textNoVideo.setText("视频已关闭");
            }
            Logger.debug(TAG, "updateVideoOverlay 9999 videoId " + videoId + " ,username " + userName + " ,avState " + userState + "  , tv_no_video " + textNoVideo.getVisibility());

            TextView textUserName = mVideoLayouts[videoId].findViewById(R.id.tv_user_name);
            if (textUserName != null) {
                // The name label shows when allVisible is set or on grid pages.
                int visibility = allVisible || mCurrentPage > 0 ? View.VISIBLE : View.GONE;
                textUserName.setVisibility(visibility);
                textUserName.setText(userName);
                if ((userState & 1) == 0) {
                    textUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_audio, 0, 0, 0);
                } else {
                    textUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_audio_vad_actv0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Voice-activity counterpart of updateVideoOverlay: only the name label's icon changes, to the
     * speaking icon when vadActivity is 1 and audio is on, and the corner window on the front page
     * keeps its overlay hidden.
     */
    private void updateAudioVad(int videoId, boolean allVisible, int userState, int vadActivity) {
        if (videoId >= 0) {
            if (videoId == 1 && mCurrentPage == 0 && mUserCount > 1) {
                mVideoLayouts[videoId].findViewById(R.id.layout_overlay).setVisibility(View.GONE);
                return;
            }

            TextView textUserName = mVideoLayouts[videoId].findViewById(R.id.tv_user_name);
            if (textUserName != null) {
                int visibility = allVisible || mCurrentPage > 0 ? View.VISIBLE : View.GONE;
                textUserName.setVisibility(visibility);
                if ((userState & 1) == 0) {
                    textUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_audio, 0, 0, 0);
                } else {
                    if (vadActivity == 1) {
                        textUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_audio_vad_actv3, 0, 0, 0);
                    } else {
                        textUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_audio_vad_actv0, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Refreshes what belongs to the own user: the preview window's overlay on pages 0 and 1, on
     * the front page the focused or desktop player's layout and the preview window's visibility,
     * and the meeting id with user count in the top bar.
     */
    private void updatePreviewOverlay(boolean allVisible) {
        // 位2: 视频开启, 位1: 音频开启
        int userState = isForceCameraClose || isCloseVideo ?
                0 : 2;
        userState = userState | (
                isForceMute || isCloseVoice ?
                        0 : 1);
        // Pages past the first have no own preview window, so the own overlay is left alone there.
        if (mCurrentPage <= 1) {
            int flag = getKeynoteFlag(myUserIndx); // 0 表示 普通人 1：主持人 2：演讲者
            updateVideoOverlay(getmPreviewWindowId(),
                    Repository.INSTANCE.getUserName(),
                    userState, allVisible, flag);
        }
        if (mCurrentPage == 0) {
            // With a second desktop stream the desktop player owns the focus window, so it is the
            // one asked to relayout.
            if (mFocusedUserId >= 0 && mFocusedUserId < mUserCount && mCurrentGetMeetingInfoRsp != null) {
                CGetMeetingInfoRsp.UserInfo info = mCurrentGetMeetingInfoRsp.listUser.get(mFocusedUserId);
                if (info != null) {
                    if (mCurrentGetMeetingInfoRsp.nDesktopSharerMainStreamNum == 2) {
                        desktopPlayer.requestLayoutUpdate();
                    } else {
                        PlayerSession focusPlayer = mPlayerMap.get(getGlobalUserId(info));
                        if (focusPlayer != null)
                            focusPlayer.requestLayoutUpdate();
                    }
                }
            }
            // On the front page with others present, the own preview window hides while the user's
            // video is closed.
            if (getmPreviewWindowId() >= 0 && mUserCount > 1) {
                mVideoLayouts[getmPreviewWindowId()].
                        setVisibility(isCloseVideo ? View.GONE : View.VISIBLE);
            }
        }

        // The top bar shows the meeting id followed by the active user count, e.g. meeting 1234
        // with three users reads 1234(3人).
        TextView tvMeetingID = mTopBar.findViewById(R.id.tv_meeting_id);
        tvMeetingID.setText(String.valueOf(nMeetID) + "(" + String.valueOf(mUserCount) + "人)");
    }

    /**
     * Stops every remote session and the desktop session and forgets them; the next
     * updateMeetingInfo creates fresh sessions for everyone.
     */
    private void stopAll() {
        // media player
        if (mPlayerMap != null && mPlayerMap.size() > 0) {
            for (Map.Entry<String, PlayerSession> stringPlayerSessionEntry : mPlayerMap.entrySet()) {
                if (stringPlayerSessionEntry.getValue() != null) {
                    stringPlayerSessionEntry.getValue().stopPlay();
                }
            }
            mPlayerMap.clear();
        }
        if (desktopPlayer != null) {
            desktopPlayer.stopPlay();
            desktopPlayer = null;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name.
     */
    private int getStatusBarHeight() {
        Resources r = getResources();
        int heightResId = r.getIdentifier("status_bar_height", "dimen", "android");
        return r.getDimensionPixelSize(heightResId);
    }

    /**
     * Acts only on a change. Hiding the bars shows the page indicator when there is more than one
     * page, and showing them hides it. The front page is relaid so the corner window follows the
     * bottom margin for the new bar state.
     */
    private void hideBars(boolean hide) {
        if (mHideBars != hide) {
            if (hide) {
                mTopBar.setVisibility(View.GONE);
                mBtmBar.setVisibility(View.GONE);
                mPageIndicator.setVisibility(mTotalPages == 1 ? View.GONE : View.VISIBLE);
            } else {
                mTopBar.setVisibility(View.VISIBLE);
                mBtmBar.setVisibility(View.VISIBLE);
                mPageIndicator.setVisibility(View.GONE);
            }
            mHideBars = hide;
            if (mCurrentPage == 0) {
                updateFrontPageLayout(mLandscape);
            }
        }
    }

    /**
     * Changing zoom forces updateLayout with init=true, because neither page nor orientation
     * changed.
     */
    private void setZoomMode(int idx) {
        if (mZoomVideoIdx != idx) {
            mZoomVideoIdx = idx;
            updateLayout(mLandscape, mCurrentPage, true);
        }
    }

    /**
     * Landscape goes full screen: API 12 to 18 get the raw flag value 8, API 19 and up hide
     * navigation and status bars in sticky immersive mode, and FLAG_FULLSCREEN is set as well.
     * Leaving full screen clears both.
     */
    private void setFullScreen(boolean fullScreen) {
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        if (fullScreen) {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(0);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(0);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Answers from the requested orientation only; anything but the two landscape values,
     * unspecified included, counts as portrait.
     */
    private boolean isScreenLandscape() {
        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                return false;
            default:
                return false;
        }
    }

    /**
     * Answers from the current configuration; an undefined orientation counts as portrait.
     */
    public boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    /**
     * Returns the first window whose bounds contain the point, in container coordinates, or -1
     * when none does.
     */
    private int getTouchedView(float x, float y) {
        for (int i = 0; i < mVideoLayouts.length; i++) {
            if (x >= mVideoLayouts[i].getX() && x <= mVideoLayouts[i].getX() + mVideoLayouts[i].getWidth() &&
                    y >= mVideoLayouts[i].getY() && y <= mVideoLayouts[i].getY() + mVideoLayouts[i].getHeight()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gestures are ignored while a window is zoomed. Pan acts only on the enlarged front-page
     * focus texture and pinch only while a sharer exists, both only on the front page with focus
     * index 0; codes 3 and 4 change page and 13 toggles the bars.
     */
    @Override
    public void onGesture(int type, float factor, float transX, float transY) {
        if (mZoomVideoIdx != -1) {
            return;
        }
        int lastPage = mCurrentPage;
        switch (type) {
            case 17: // 抬起
                // A lift ends a drag on the enlarged focus texture: the drag position resets so
                // the next drag starts from its own first event.
                if (mCurrentPage != 0 || mFocusedUserId != 0 || mLastFactor <= 1.f) {
                    break;
                }
                mLastSlideX = 0.f;
                mLastSlideY = 0.f;
                break;
            case 0: // 移动
                if (mCurrentPage != 0 || mFocusedUserId != 0 || mLastFactor <= 1.f) {
                    break;
                }
                // Pan limits are computed from the fixed sizes 1080 and 1920 and a 9/16 height. At
                // factor 2, maxX = (2160 - 1080) / 2 = 540 and maxY = (1215 - 1920) / 2 = -352.5,
                // so the negative branch holds y within ±352.5; at factor 4, maxY = (2430 - 1920)
                // / 2 = 255.
                float maxX = (mLastFactor * 1080 - 1080) / 2;
                float maxY = (mLastFactor * 9 / 16 * 1080 - 1920) / 2;
                // transX and transY are positions within the current drag, so only the change
                // since the last event is added: with mLastTransX 100 and mLastSlideX 0, transX 30
                // gives 130, and a following transX 50 gives 150.
                float newX = mLastTransX + (transX - mLastSlideX);
                float newY = mLastTransY + (transY - mLastSlideY);
                if (newX > maxX) {
                    newX = maxX;
                } else if (newX < -maxX) {
                    newX = -maxX;
                }
                if (maxY < 0) {
                    if (newY < maxY) {
                        newY = maxY;
                    } else if (newY > Math.abs(maxY)) {
                        newY = Math.abs(maxY);
                    }
                } else {
                    if (newY > maxY) {
                        newY = maxY;
                    } else if (newY < -maxY) {
                        newY = -maxY;
                    }
                }
                TextureView focusedView = getPlayerTextureView(mFocusedUserId);
                Matrix matrix = new Matrix();
                // The matrix scales about the pan pivot first and then translates, the same
                // scale-then-translate order the pinch cases build with postScale and
                // postTranslate.
                matrix.preTranslate(newX, newY);
                matrix.preScale(mLastFactor, mLastFactor, mLastPivotX, mLastPivotY);
                focusedView.setTransform(matrix);
                focusedView.postInvalidate();
                mLastSlideX = transX;
                mLastSlideY = transY;
                mLastTransX = newX;
                mLastTransY = newY;
                break;
            case 3: // 页码前进
                // Paging forward is blocked while the front focus texture is enlarged; paging back
                // has no such check.
                if (mCurrentPage == 0 && mFocusedUserId == 0 && mLastFactor > 1.f) {
                    break;
                }
                // Paging hides the bars, moves the page, rebinds players to windows and, between
                // two grid pages, plays the flip.
                if (mCurrentPage < mTotalPages - 1) {
                    hideBars(true);
                    updatePage(mCurrentPage + 1, false);
                    updateWindows();
                    showAnimation(lastPage);
                }
                break;
            case 4: // 页码返回
                if (mCurrentPage > 0) {
                    hideBars(true);
                    updatePage(mCurrentPage - 1, false);
                    updateWindows();
                    showAnimation(lastPage);
                }
                break;
            case 9: // 放大
                if (mDesktopSharer.isEmpty()) {
                    break;
                }
                // Zoom in multiplies the committed factor by the gesture factor, caps it at 4 and
                // commits it; the transform scales about the screen center and then reapplies the
                // stored pan.
                float factorIn = mLastFactor * factor;
                if (mCurrentPage == 0 && mFocusedUserId == 0) {
                    if (factorIn >= MAX_SCALE_VALUE) {
                        factorIn = MAX_SCALE_VALUE;
                    }

                    TextureView focusedView_1 = getPlayerTextureView(mFocusedUserId);
                    Matrix matrix_1 = new Matrix();
                    matrix_1.postScale(factorIn, factorIn, screenWidth / 2.f, screenHeight / 2.f);
                    matrix_1.postTranslate(mLastTransX, mLastTransY);
                    focusedView_1.setTransform(matrix_1);
                    focusedView_1.postInvalidate();
                    mLastFactor = factorIn;
                }
                break;
            case 10: // 缩小
                if (mDesktopSharer.isEmpty()) {
                    break;
                }
                // Zoom out floors at 1, and reaching exactly 1 also drops the pan offset so the
                // texture returns to its place.
                float factorOut = mLastFactor * factor;
                if (mCurrentPage == 0 && mFocusedUserId == 0) {
                    if (factorOut <= MIN_SCALE_VALUE) {
                        factorOut = MIN_SCALE_VALUE;
                    }

                    if (factorOut == MIN_SCALE_VALUE) {
                        mLastTransX = 0.f;
                        mLastTransY = 0.f;
                    }

                    TextureView focusedView_2 = getPlayerTextureView(mFocusedUserId);
                    Matrix matrix_2 = new Matrix();
                    matrix_2.postScale(factorOut, factorOut, screenWidth / 2.f, screenHeight / 2.f);
                    matrix_2.postTranslate(mLastTransX, mLastTransY);
                    focusedView_2.setTransform(matrix_2);
                    focusedView_2.postInvalidate();
                    mLastFactor = factorOut;
                }
                break;
            case 11: // 缩放中
                if (mDesktopSharer.isEmpty()) {
                    break;
                }
                // While a pinch is in progress the scale is only previewed: it is applied when it
                // lies within 1 to 4, but mLastFactor is not updated, so each event scales from
                // the last committed factor.
                float factorScale = mLastFactor * factor;
                if (mCurrentPage == 0 && mFocusedUserId == 0 && factorScale >= MIN_SCALE_VALUE && factorScale <= MAX_SCALE_VALUE) {
                    TextureView focusedView_3 = getPlayerTextureView(mFocusedUserId);
                    Matrix matrix_3 = new Matrix();
                    matrix_3.postScale(factorScale, factorScale, screenWidth / 2.f, screenHeight / 2.f);
                    matrix_3.postTranslate(mLastTransX, mLastTransY);
                    focusedView_3.setTransform(matrix_3);
                    focusedView_3.postInvalidate();
                }
                break;
            case 13: // 单击切换工具栏显示
                // A single tap toggles the bars unless it lands less than 24 px above the bottom
                // bar's top or lower; transY is compared as the tap's y coordinate.
                if (transY < mBtmBar.getY() - 24) {
                    hideBars(!mHideBars);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bounds-checked lookup into the sorted user list; null without meeting info or for an index
     * outside it.
     */
    @Override
    public CGetMeetingInfoRsp.UserInfo getUserInfo(int index) {
        if (mCurrentGetMeetingInfoRsp != null &&
                index >= 0 &&
                index < mCurrentGetMeetingInfoRsp.listUser.size()) {
            return mCurrentGetMeetingInfoRsp.listUser.get(index);
        }
        return null;
    }

    /**
     * Texture of the window with that index, or null outside the window range.
     */
    @Override
    public TextureView getPlayerTextureView(int index) {
        if (index >= 0 && index < mVideoLayouts.length) {
            return (TextureView) mVideoLayouts[index].findViewById(R.id.texture);
        }
        return null;
    }

    /**
     * Player state reports reach the overlay only for a valid window and user; names show whenever
     * the bars are hidden or a grid page is on.
     */
    @Override
    public void updatePlayerState(int userIndex, int winIdx, int avState) {
        if (winIdx >= 0 && winIdx < mVideoLayouts.length &&
                userIndex >= 0 && userIndex < mCurrentGetMeetingInfoRsp.listUser.size()) {
            CGetMeetingInfoRsp.UserInfo oUserInfo = mCurrentGetMeetingInfoRsp.listUser.get(userIndex);
            if (oUserInfo != null) {
                int flag = getKeynoteFlag(userIndex);
                updateVideoOverlay(winIdx,
                        oUserInfo.strUserName,
                        avState,
                        mHideBars || mCurrentPage > 0,
                        flag);
            }
        }
    }

    /**
     * Feeds the statistics panel of the window; while the desktop stream is active any report also
     * updates the desktop video size.
     */
    @Override
    public void updateMediaInfo(int userIndex, int winIdx, SdpMsgGetMediaInfoRsp mediaInfoRsp) {
        if (winIdx >= 0 && winIdx < mVideoLayouts.length) {
            updatePanelInfo(winIdx, mediaInfoRsp);
            if (mCurrentGetMeetingInfoRsp.nDesktopSharerMainStreamNum == 2 && mediaInfoRsp != null) {
                // 用户视频宽/高
                nDesktopVedioWidth = mediaInfoRsp.m_nVideoWidth;
                nDesktopVedioHeight = mediaInfoRsp.m_nVideoHeight;
            }
        }
    }

    @Override
    public boolean isAudioMute() {
        return mAudioMute;
    }

    /**
     * Players are told landscape on every grid page and the real orientation on the front page.
     */
    @Override
    public boolean isLandscape1() {
        return mCurrentPage == 0 ? mLandscape : true;
    }

    /**
     * Voice-activity reports for a valid window and user; updateAudioVad adds the grid-page rule
     * for the name label itself.
     */
    @Override
    public void updateAudioAvd(int userIndex, int winIdx, int avState, int vadActivity) {
        if (winIdx >= 0 && winIdx < mVideoLayouts.length &&
                userIndex >= 0 && userIndex < mCurrentGetMeetingInfoRsp.listUser.size()) {
            //非法用户
            CGetMeetingInfoRsp.UserInfo info = mCurrentGetMeetingInfoRsp.listUser.get(userIndex);
            if (info == null){
                return;
            }
            updateAudioVad(winIdx, mHideBars, avState, vadActivity);
        }
    }

    /**
     * VAD reports with session id -1 are applied to the own preview window, using the same state
     * bits as updatePreviewOverlay, and only on pages 0 and 1.
     */
    @Override
    public void onSdpMessage(SdpMessageBase msg, int eventid) {
        switch (msg.GetMessageType()) {
            case SdpMsgAudioVadActivityNotify.SelfMessageId: {
                SdpMsgAudioVadActivityNotify vadNotify = (SdpMsgAudioVadActivityNotify) msg;
                if (vadNotify.m_nSessionId == -1) {
                    int avState = isForceCameraClose || isCloseVideo ?
                            0 : 2;
                    avState |= isForceMute || isCloseVoice ?
                            0 : 1;
                    if (mCurrentPage <= 1) {
                        updateAudioVad(getmPreviewWindowId(), mHideBars, avState, vadNotify.m_nVadActivity);
                    }
                }
            }
            break;
            case CNotifyMeetingMsg.SelfMessageId: {
                CNotifyMeetingMsg oNotifyMeetingMsg = (CNotifyMeetingMsg) msg;
                // Message type 1 grants speaking when nParam is 0 and withdraws it otherwise.
                // Granting opens a mic that is neither forced nor closed, prompts through
                // showTurnOnMicWarning when the user closed it by hand, opens it when closed
                // otherwise (with a toast if force-muted), and leaves a force-muted mic the user
                // did not close as it is. Withdrawing closes the mic with a toast. The layout or
                // overlay is refreshed afterwards.
                if (oNotifyMeetingMsg.nMsgType == 1) {
                    boolean allowPublish = oNotifyMeetingMsg.nParam == 0 ? true : false;
                    if (allowPublish) {
                        if (!isForceMute && !isCloseVoice) {
                            enableMic(allowPublish, true);
                            isCloseVoice = !allowPublish;
                        }
                        if (!isForceMute && isCloseVoice) {
                            if (isMicManual) {
                                showTurnOnMicWarning(allowPublish);
                            } else {
                                enableMic(allowPublish, true);
                                isCloseVoice = !allowPublish;
                            }
                        }
                        if (isForceMute && isCloseVoice) {
                            if (isMicManual) {
                                showTurnOnMicWarning(allowPublish);
                            } else {
                                enableMic(allowPublish, true);
                                isCloseVoice = !allowPublish;
                                showToast("您已被法官允许发言");
                            }
                        }
                    } else {
                        enableMic(allowPublish, true);
                        isCloseVoice = !allowPublish;
                        showToast("您已被法官禁止发言");
                    }
                    if (mCurrentPage == 0) {
                        updateFrontPageLayout(mLandscape);
                    } else {
                        updatePreviewOverlay(mHideBars);
                    }
                }
            }
            break;
            case CNotifyMeetingRaiseInfo.SelfMessageId:
                CNotifyMeetingRaiseInfo notifyMeetingRaiseInfo = (CNotifyMeetingRaiseInfo) msg;
                // Raise-hand notifies for another meeting leave the method; for this one a toast
                // names the user and the id joins mRaiseUsers.
                if (notifyMeetingRaiseInfo.nMeetingID != nMeetID
                        || !notifyMeetingRaiseInfo.strMeetingDomainCode.equals(strMeetDomainCode)) {
                    return;
                }
                onUserRaiseOfMeetActivity(notifyMeetingRaiseInfo);
                break;
            case CNotifyPeerUserMeetingInfo.SelfMessageId: {
                CNotifyPeerUserMeetingInfo info = (CNotifyPeerUserMeetingInfo) msg;
                // Peer answers to this meeting's invites are dispatched on nIsAgree 0 to 3; other
                // values do nothing.
                if (info.nMeetingID != nMeetID
                        || !info.strMeetingDomainCode.equals(strMeetDomainCode)) {
                    return;
                }
                if (info.nIsAgree == 0) {
                    onRefuseMeetActivity(info);
                } else if (info.nIsAgree == 1) {
                    onAgreeMeetActivity(info);
                } else if (info.nIsAgree == 2) {
                    onNoResponseActivity(info);
                } else if (info.nIsAgree == 3) {
                    onUserOfflineActivity(info);
                } else {
                    int code = info.nIsAgree;
                }
            }
            break;
            case CNotifyTurnOnOffCamera.SelfMessageId:
                // A non-zero nCameraAuth asks the user before turning the camera on; zero forces
                // it off with a toast. The front layout or overlay is refreshed either way.
                boolean enable = ((CNotifyTurnOnOffCamera) msg).nCameraAuth != 0;

                if (enable) {
                    showTurnOnCameraWarning(enable);
                } else {
                    enableCamera(enable, true);
                    isCloseVideo = !enable;
                    showToast("您已被法官关闭摄像头");
                }

                if (mCurrentPage == 0) {
                    updateFrontPageLayout(mLandscape);
                } else {
                    updatePreviewOverlay(mHideBars);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles an invite to another meeting. A null invite quits this meeting, invites whose status
     * is not 1 are ignored, and while any dialog is up the invite is refused automatically.
     * Otherwise the dialog offers to switch: confirming quits this meeting without stopping
     * capture and joins the new one only after the quit succeeds.
     */
    @Override
    public void onMeetInvite(CNotifyInviteUserJoinMeeting data, long msgID) {
        if (data == null) {
            Logger.err(TAG, "MeetLiveActivity onMeetInvite() data = null !!!!");
            quitMeeting(false);
            return;
        }
        if (data.nMeetingStatus != 1) {
            return;
        }

        if (isShowingDialog()) {
            HYClient.getModule(ApiMeet.class).joinMeeting(
                    SdkParamsCenter.Meet.JoinMeet()
                            .setAgreeMode(SdkBaseParams.AgreeMode.Refuse)
                            .setMeetID(data.nMeetingID)
                            .setMeetDomainCode(data.strMeetingDomainCode),
                    null
            );
            return;
        }
        currentMeetingInvite = data;
        ChooseDialog dialog = getSafeDialog();
        dialog.setTitleText("邀请")
                .setMessageText(data.strInviteUserName + "邀请你参加庭审，是否接受？")
                .setCancelClickListener(v -> {
                    AppMessages.get().del(msgID);
                    HYClient.getModule(ApiMeet.class).joinMeeting(
                            SdkParamsCenter.Meet.JoinMeet()
                                    .setAgreeMode(SdkBaseParams.AgreeMode.Refuse)
                                    .setMeetID(data.nMeetingID)
                                    .setMeetDomainCode(data.strMeetingDomainCode),
                            null
                    );
                })
                .setConfirmClickListener(v -> {
                    AppMessages.get().del(msgID);
                    HYClient.getModule(ApiMeet.class).quitMeeting(
                            SdkParamsCenter.Meet.QuitMeet().setQuitMeetType(SdkBaseParams.QuitMeetType.Quit)
                                    .setMeetDomainCode(strMeetDomainCode)
                                    .setStopCapture(false)
                                    .setMeetID(nMeetID),
                            new CallbackQuitMeet() {
                                @Override
                                public void onSuccess(Object o) {
                                    changeCurrentMeeting(data);
                                }

                                @Override
                                public void onError(SdkCallback.ErrorInfo error) {
                                    Logger.err(TAG, "onMeetInvite() quitMeeting onError " + error.toString() + " ,strMeetDomainCode " + strMeetDomainCode + " ,nMeetID " + nMeetID);
                                    showToast("切换庭审失败");
                                }

                                @Override
                                public boolean isContinueOnStopCaptureError(SdkCallback.ErrorInfo error) {
                                    return true;
                                }
                            }
                    );
                });
        // Dismissal clears both pending invites, so later status events no longer match a dialog
        // that is gone.
        dialog.setOnDismissListener(di -> {
            currentMeetingInvite = null;
            currentTalkInvite = null;
        });
        dialog.show();

        // While the screen is being shared the invite is also announced by toast.
        if (isSharingScreen()) {
            showToast(data.strInviteUserName + "邀请你参加庭审");
        }
    }

    @Override
    public void onKickedOut(CNotifyUserKickout data) {
        showKickOutWarning();
    }

    /**
     * After a reconnect the user logs in again when the reported nState is 2, 3 or 4; a failed
     * login or a disconnect shows the re-login prompt, and reconnecting in progress shows a toast.
     */
    @Override
    public void onNetworkStatusChanged(SdkBaseParams.ConnectionStatus status, CQueryUserListRsp.UserInfo data) {
        switch (status) {
            case Connected:
                if (data != null && (data.nState == 2 || data.nState == 3 || data.nState == 4)) {
                    HYClient.getModule(ApiAuth.class).login(
                            SdkParamsCenter.Auth.Login()
                                    .setAddress(Repository.INSTANCE.getSieIp(), Integer.parseInt(Repository.INSTANCE.getSiePort()))
                                    .setUserId(Repository.INSTANCE.getUserCode())
                                    .setUserName(Repository.INSTANCE.getUserName()),
                            new SdkCallback<CUserRegisterRsp>() {
                                @Override
                                public void onSuccess(CUserRegisterRsp cUserRegisterRsp) {
                                    Logger.debug(TAG, "CUserRegisterRsp " + cUserRegisterRsp.strUserTokenID);
                                }

                                @Override
                                public void onError(SdkCallback.ErrorInfo error) {
                                    showReLoginWarning("");
                                }
                            });
                }
                break;
            case Disconnected:
                showReLoginWarning("");
                break;
            case Connecting:
                showToast("服务器正在重新连接");
                break;
            default:
                break;
        }
    }

    /**
     * Talk invite whose dialog is open; cleared when the dialog closes and compared by
     * CNotifyTalkbackStatusInfo events to close the dialog when that talk stops.
     */
    private CNotifyUserJoinTalkback currentTalkInvite;

    /**
     * Talk invite: refused automatically while any dialog shows; otherwise refusing answers the
     * talk with Refuse, and confirming quits this meeting with capture stopped, with an empty
     * success callback.
     */
    @Override
    public void onTalkInvite(final CNotifyUserJoinTalkback temp, final long msgID) {
        if (temp == null) {
            return;
        }

        if (isShowingDialog()) {
            HYClient.getModule(ApiTalk.class).joinTalking(
                    SdkParamsCenter.Talk.JoinTalk()
                            .setAgreeMode(SdkBaseParams.AgreeMode.Refuse)
                            .setTalkId(temp.nTalkbackID)
                            .setTalkDomainCode(temp.strTalkbackDomainCode),
                    null);
            return;
        }
        currentTalkInvite = temp;
        ChooseDialog dialog = getSafeDialog();
        dialog.setTitleText("邀请")
                .setMessageText(temp.strFromUserName + "邀请您对讲，要切换到对讲嘛？")
                .setCancelClickListener(v -> {
                    AppMessages.get().del(msgID);
                    HYClient.getModule(ApiTalk.class).joinTalking(
                            SdkParamsCenter.Talk.JoinTalk()
                                    .setAgreeMode(SdkBaseParams.AgreeMode.Refuse)
                                    .setTalkId(temp.nTalkbackID)
                                    .setTalkDomainCode(temp.strTalkbackDomainCode),
                            null);
                })
                .setConfirmClickListener(v -> {
                    AppMessages.get().del(msgID);
                    HYClient.getModule(ApiMeet.class).quitMeeting(
                            SdkParamsCenter.Meet.QuitMeet().setQuitMeetType(SdkBaseParams.QuitMeetType.Quit)
                                    .setMeetDomainCode(strMeetDomainCode)
                                    .setStopCapture(true)
                                    .setMeetID(nMeetID),
                            new CallbackQuitMeet() {
                                @Override
                                public void onError(SdkCallback.ErrorInfo error) {
                                    Logger.err(TAG, "onTalkInvite() onError " + error.toString() + " ,strMeetDomainCode " + strMeetDomainCode + " ,nMeetID " + nMeetID);
                                    showToast("切换对讲失败");
                                }

                                @Override
                                public boolean isContinueOnStopCaptureError(SdkCallback.ErrorInfo error) {
                                    return true;
                                }

                                @Override
                                public void onSuccess(Object object) {
                                }
                            }
                    );
                });
        dialog.setOnDismissListener(di -> {
            currentMeetingInvite = null;
            currentTalkInvite = null;
        });
        dialog.show();
        if (isSharingScreen()) {
            showToast(temp.strFromUserName + "邀请您对讲");
        }
    }

    /**
     * Meeting invite whose dialog is open; cleared on dismiss and used to close the dialog when
     * the invited meeting finishes.
     */
    private CNotifyInviteUserJoinMeeting currentMeetingInvite;

    /**
     * Closes the invite dialog when the invited meeting finishes while its dialog is still open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CNotifyMeetingStatusInfo data) {
        if (currentMeetingInvite == null) {
            return;
        }
        if (data.nMeetingID == currentMeetingInvite.nMeetingID
                && data.isMeetFinished() && isShowingDialog()) {
            hideDialog();
        }
    }

    /**
     * A FinishMeet event quits the meeting as a participant, not as host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishMeet event) {
        Logger.err(TAG, "MeetLiveActivity onEvent() FinishMeet event  庭审结束消息 !!!!");
        quitMeeting(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CNotifyTalkbackStatusInfo data) {
        if (currentTalkInvite == null) {
            return;
        }
        if (data.nTalkbackID == currentTalkInvite.nTalkbackID
                && data.isTalkingStopped() && isShowingDialog()) {
            hideDialog();
        }
    }

    /**
     * code 1 removes one raised hand; any other code clears them all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RaiseMessage event) {
        if (event.code == 1) {
            deleteRaiseUser(event.userId);
        } else {
            clearRaiseUsers();
        }
    }

    /**
     * Shows a chat message as "name: text" in two colours, the name span including the colon and
     * space, and hides the banner 5000 ms after each message arrives.
     */
    private void updateMessage(ChatMessageBase message) {
        mCurrentMessage = message;
        if (mCurrentMessage != null) {
            mMessageNotify.setVisibility(View.VISIBLE);
            String str = mCurrentMessage.fromUserName + ": ";
            str += mCurrentMessage.content;
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ForegroundColorSpan sg = new ForegroundColorSpan(Color.parseColor("#00FFEA"));
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            ssb.setSpan(sg, 0, (mCurrentMessage.fromUserName + ": ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(fcs, (mCurrentMessage.fromUserName + ": ").length(), str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mMessageNotify.setText(ssb);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMessageNotify != null) {
                        mMessageNotify.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatSingleMsgBean oSingleMsgBean) {
        Logger.debug(TAG, "MeetLiveActivity 接受私聊消息");
        updateMessage(oSingleMsgBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatGroupMsgBean oGroupMsgBean) {
        Logger.debug(TAG, "MeetLiveActivity 接受群聊消息");
        updateMessage(oGroupMsgBean);
    }

    private void sendMeetingInvite() {
    }

    /**
     * Switches to an accepted invite's meeting: takes its id, domain, media mode and creator flag,
     * resets to camera on and mic closed, stops all sessions and joins.
     */
    private void changeCurrentMeeting(CNotifyInviteUserJoinMeeting data) {
        Logger.debug(TAG, "MeetLiveActivity changeCurrentMeet");
        isMeetStarter = data.isSelfMeetCreator();
        strMeetDomainCode = data.strMeetingDomainCode;
        nMeetID = data.nMeetingID;
        mMediaMode = data.getRequiredMediaMode();
        isCloseVideo = false;
        isCloseVoice = true;
        if (mTopBar != null) {
            TextView tvMeetingID = mTopBar.findViewById(R.id.tv_meeting_id);
            tvMeetingID.setText(String.valueOf(nMeetID));
        }
        stopAll();
        joinMeeting();
    }

    /**
     * Joins the meeting in nMeetID and strMeetDomainCode. Bottom buttons are set from the flags
     * first; the SDK then reports through the callback below, where onAfterSuccess and
     * onMeetStatusChanged rebuild users, pages and windows in the order updateMeetingInfo,
     * updateUserLayouts, updateWindows.
     */
    public void joinMeeting() {
        Logger.debug(TAG, "MeetLiveActivity isCloseVideo:" + isCloseVideo);
        updateBottomIndicators();
        CallbackJoinMeet callbackJoinMeet = new CallbackJoinMeet() {
            @Override
            public void onAgreeMeet(CNotifyPeerUserMeetingInfo notifyPeerUserMeetingInfo) {
                Logger.err(TAG, "MeetLiveActivity onAgreeMeet");
                // These callbacks return early once the activity is finishing, so no toast or
                // layout work runs against a closing screen.
                if (isFinishing()){
                    return;
                }
                showToast(notifyPeerUserMeetingInfo.strToUserName + " 同意加入庭审");
            }

            @Override
            public void onRefuseMeet(CNotifyPeerUserMeetingInfo notifyPeerUserMeetingInfo) {
                Logger.err(TAG, "MeetLiveActivity onRefuseMeet...");
                if (isFinishing()){
                    return;
                }
                showToast(notifyPeerUserMeetingInfo.strToUserName + " 拒绝加入庭审");
            }

            @Override
            public void onNoResponse(CNotifyPeerUserMeetingInfo notifyPeerUserMeetingInfo) {
                Logger.err(TAG, "MeetLiveActivity onNoResponse...");
                if (isFinishing()){
                    return;
                }
                showToast(notifyPeerUserMeetingInfo.strToUserName + " 无响应");
            }

            @Override
            public void onUserOffline(CNotifyPeerUserMeetingInfo notifyPeerUserMeetingInfo) {
                Logger.err(TAG, "MeetLiveActivity onUserOffline...");
                if (isFinishing()){
                    return;
                }
                showToast(notifyPeerUserMeetingInfo.strToUserName + " 不在线");
            }

            @Override
            public void onRepeatInvitation(CNotifyPeerUserMeetingInfo notifyPeerUserMeetingInfo) {
                Logger.err(TAG, "MeetLiveActivity onRepeatInvitation...");
                if (isFinishing()){
                    return;
                }
                showToast(notifyPeerUserMeetingInfo.strToUserName + " 重复邀请");
            }

            @Override
            public void onMeetStatusChanged(CNotifyMeetingStatusInfo notifyMeetingStatusInfo) {
                Logger.err(TAG, "MeetLiveActivity onMeetStatusChanged...");
                if (isFinishing()) {
                    return;
                }
                // A finished meeting closes this screen and posts MeetingFinishBean; any other
                // status change rebuilds users from the notify.
                if (notifyMeetingStatusInfo != null) {
                    if (notifyMeetingStatusInfo.isMeetFinished()) {
                        Logger.err(TAG, "MeetLiveActivity Meet Has Finished...");
                        showToast("庭审已结束");
                        if (isSharingScreen()) {
                            enableFloatingService(false);
                        }
                        finish();
                        EventBus.getDefault().post(new MeetingFinishBean());
                    } else {
                        int userSize = updateMeetingInfo(null, notifyMeetingStatusInfo);
                        updateUserLayouts(userSize, false);
                        updateWindows();
                    }
                }
            }

            @Override
            public void onKickedFromMeet(CNotifyKickUserMeeting notifyKickUserMeeting) {
                Logger.err(TAG, "MeetLiveActivity onKickedFromMeet...");
                if (isFinishing()) {
                    return;
                }
                showToast("你被踢出了庭审");
                finish();
            }

            @Override
            public void onUserRaiseOfMeet(CNotifyMeetingRaiseInfo notifyMeetingRaiseInfo) {
                Logger.debug(TAG, "MeetLiveActivity onUserRaiseOfMeet");
            }

            @Override
            public void onVideoLimiteMeet(CNotifyMeetingPushVideo notifyMeetingPushVideo) {
                Logger.debug(TAG, "MeetLiveActivity onVideoLimiteMeet");
            }

            @Override
            public void onCaptureStatusChanged(SdpMessageBase sdpMessageBase) {
                Logger.debug(TAG, "MeetLiveActivity CaptureStatusChanged");
            }

            @Override
            public void onMeetFinished() {
                Logger.debug(TAG, "MeetLiveActivity onMeetFinished");
            }

            @Override
            public void onReceiverWhiteboardStatus(CNotifyWhiteboardStatus notifyWhiteboardStatus) {
                Logger.debug(TAG, "MeetLiveActivity onReceiverWhiteboardStatus");
            }

            @Override
            public void onAfterSuccess(CGetMeetingInfoRsp getMeetingInfoRsp) {
                Logger.err(TAG, "MeetLiveActivity onAfterSuccess... " + getMeetingInfoRsp.listUser.size());
                // Host status compares strMainUserID with the bare user code, without domain.
                // After the rebuild, the actual mic and camera capture states are reported to the
                // meeting.
                isMeetStarter = getMeetingInfoRsp.strMainUserID.equals(String.valueOf(Repository.INSTANCE.getUserCode()));
                int userCount = updateMeetingInfo(getMeetingInfoRsp, null);
                updateUserLayouts(userCount, false);
                updateWindows();
                notifyMicState(HYClient.getHYCapture().isCaptureAudioOn());
                notifyCameraState(HYClient.getHYCapture().isCaptureVideoOn());
            }

            @Override
            public void onSuccess(CJoinMeetingRsp joinMeetingRsp) {
                Logger.err(TAG, "MeetLiveActivity onSuccess...");
                showToast("成功进入庭审");
                // The camera follows the user's choice right after joining; the judge's camera ban
                // is applied later in updateMeetingInfo.
                enableCamera(!isCloseVideo, true);
            }

            @Override
            public void onError(SdkCallback.ErrorInfo error) {
                Logger.err(TAG, "MeetLiveActivity onError...>>> " + error.toString());
                if (isFinishing()){
                    return;
                }
                // Each known failure maps to a prompt. The checks are independent ifs, so an error
                // matching several of them reconfigures the shared dialog several times and the
                // last match wins.
                int code = error.getCode();
                int respMessageId = error.getRespMessageId();

                if (code == SDKInnerMessageCode.CODE_NOT_LOGIN || respMessageId == SDKInnerMessageCode.CODE_NOT_LOGIN) {
                    showReLoginWarning("登录失效，请重新登录");
                    Intent intent = new Intent(MeetLiveActivity.this, PlayCourtService.class);
                    intent.putExtra("msg", "close");
                    startService(intent);
                }

                if (code == RET_MBE_SERVICE_MEETING_LOCKED_BY_HOST || respMessageId == RET_MBE_SERVICE_MEETING_LOCKED_BY_HOST) {
                    showReJoinMeetingWarning("抱歉,该庭审已被锁定,请联系法官.");
                }

                if (code == CJoinMeetingRsp.SelfMessageId || respMessageId == CJoinMeetingRsp.SelfMessageId) {
                    showReJoinMeetingWarning("加入庭审失败");
                }

                if (code == CGetMeetingInfoRsp.SelfMessageId || respMessageId == CGetMeetingInfoRsp.SelfMessageId) {
                    showReJoinMeetingWarning("获取庭审信息失败,请重新入会.");
                }

                if (code == SdpMsgStartCaptureRsp.SelfMessageId || respMessageId == SdpMsgStartCaptureRsp.SelfMessageId) {
                    showReJoinMeetingWarning("视频采集失败,请重新入会.");
                }

                if (code == SDKInnerMessageCode.CODE_TIME_OUT || respMessageId == SDKInnerMessageCode.CODE_TIME_OUT) {
                    showReJoinMeetingWarning("业务请求超时,请重新入会.");
                }

                // These two raw values lead to the re-login prompt.
                if (code == 1720200007 || respMessageId == 54211) {
                    showReLoginWarning("您已掉线，请重新登录");
                }
            }
        };

        // Joins with auto-stop of capture, front camera, single-screen mode and aspect-fit
        // scaling. With video closed the join is audio only and no preview window is passed;
        // otherwise the preview goes into window mPreviewWindowId.
        HYClient.getModule(ApiMeet.class).joinMeetingMultiPlay(
                SdkParamsCenter.Meet.JoinMeetMultiPlay()
                        .setAgreeMode(SdkBaseParams.AgreeMode.Agree)
                        .setIsAutoStopCapture(true)
                        .setMediaMode(mMediaMode)
                        .setMeetID(nMeetID)
                        .setCameraIndex(HYCapture.Camera.Foreground)
                        .setMeetDomainCode(strMeetDomainCode)
                        .setStrInviteUserDomainCode(strInviteUserDomainCode)
                        .setStrInviteUserTokenID(strInviteUserTokenID)
                        .setMeetScreen(SdkBaseParams.MeetScreen.Single)
                        .setnIsOnlyAudio(isCloseVideo ? 1 : 0)
                        .setCapturePreview(isCloseVideo ? null : getPreviewWindow(mPreviewWindowId))
                        .setCaptureVideoScaleType(SdkBaseParams.VideoScaleType.ASPECT_FIT),
                callbackJoinMeet);

    }

    /**
     * Raises a hand in this meeting; the result is only shown as a toast.
     */
    private void handup() {
        HYClient.getModule(ApiMeet.class).raiseHandsInMeeting(
                SdkParamsCenter.Meet.UserRaise()
                        .setStrMeetingDomainCode(strMeetDomainCode)
                        .setnMeetingID(nMeetID),
                new SdkCallback<CMeetingUserRaiseRsp>() {
                    @Override
                    public void onSuccess(CMeetingUserRaiseRsp cMeetingUserRaiseRsp) {
                        showToast("举手成功");
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        showToast("举手失败");
                    }
                }
        );
    }

    /**
     * The own preview window is always the own index in the sorted list, independent of
     * mPreviewWindowId.
     */
    private int getmPreviewWindowId() {
        return myUserIndx;
    }

    /**
     * Texture for the given window, or null for an index outside the windows or on grid pages past
     * the first; a null window detaches the preview.
     */
    private TextureView getPreviewWindow(int userId) {
        if (userId >= 0 && userId < mVideoLayouts.length && mCurrentPage <= 1) {

            Logger.debug(TAG, "getPreviewWindow() winId " + userId);
            return (TextureView) mVideoLayouts[userId].findViewById(R.id.texture);
        } else {
            Logger.debug(TAG, "getPreviewWindow() null winId" + userId);
            return null;
        }
    }

    /**
     * Sets the video and mic buttons from the flags alone: disabled icon, red text and the open
     * label when forced off or closed by the user, enabled icon, white text and the close label
     * otherwise.
     */
    private void updateBottomIndicators() {
        TextView btnVideo = mBtmBar.findViewById(R.id.btn_video);
        if (isForceCameraClose || isCloseVideo) {
            btnVideo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_video_disabled, 0, 0);
            btnVideo.setTextColor(getResources().getColor(R.color.red));
            btnVideo.setText(R.string.open_video);
        } else {
            btnVideo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_video_enabled, 0, 0);
            btnVideo.setTextColor(getResources().getColor(R.color.white));
            btnVideo.setText(R.string.close_video);
        }

        TextView btnMic = mBtmBar.findViewById(R.id.btn_mic);
        if (isForceMute || isCloseVoice) {
            btnMic.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic_disabled, 0, 0);
            btnMic.setTextColor(getResources().getColor(R.color.red));
            btnMic.setText(R.string.open_mic);
        } else {
            btnMic.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic_enabled, 0, 0);
            btnMic.setTextColor(getResources().getColor(R.color.white));
            btnMic.setText(R.string.close_mic);
        }
    }

    /**
     * Moves the preview only while capture runs with video on; a null window from getPreviewWindow
     * detaches it.
     */
    private void updatePreviewWindow(int pid) {
        if (HYClient.getHYCapture().isCapturing() && HYClient.getHYCapture().isCaptureVideoOn()) {

            HYClient.getHYCapture().setPreviewWindow(getPreviewWindow(pid));
        }
    }

    /**
     * While the screen is shared the capture is left as it is; the server is told only when
     * isCloseVideo equals the requested state and notify is asked for. Otherwise nothing happens
     * unless the capture state differs, and the preview window is set before video is turned on,
     * then the button and optionally the server are updated.
     */
    private void enableCamera(boolean enabled, boolean withNotify) {
        if (isSharingScreen()) {
            if (isCloseVideo == enabled && withNotify) {
                notifyCameraState(enabled);
            }
            return;
        }
        if (HYClient.getHYCapture().isCaptureVideoOn() != enabled) {
            if (enabled) {
                HYClient.getHYCapture().setPreviewWindow(getPreviewWindow(mPreviewWindowId));
            }
            HYClient.getHYCapture().setCaptureVideoOn(enabled);

            TextView btn = mBtmBar.findViewById(R.id.btn_video);
            if (enabled) {
                btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_video_enabled, 0, 0);
                btn.setTextColor(getResources().getColor(R.color.white));
                btn.setText(R.string.close_video);
            } else {
                btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_video_disabled, 0, 0);
                btn.setTextColor(getResources().getColor(R.color.red));
                btn.setText(R.string.open_video);
            }
            if (withNotify) {
                notifyCameraState(enabled);
            }
        }
    }

    /**
     * Acts only on a change of the actual capture state, then updates the mic button and
     * optionally the server; unlike enableCamera it also runs while the screen is shared.
     */
    private void enableMic(boolean enabled, boolean withNotify) {
        if (HYClient.getHYCapture().isCaptureAudioOn() != enabled) {
            HYClient.getHYCapture().setCaptureAudioOn(enabled);

            TextView btn = mBtmBar.findViewById(R.id.btn_mic);
            if (enabled) {
                btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic_enabled, 0, 0);
                btn.setTextColor(getResources().getColor(R.color.white));
                btn.setText(R.string.close_mic);
            } else {
                btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic_disabled, 0, 0);
                btn.setTextColor(getResources().getColor(R.color.red));
                btn.setText(R.string.open_mic);
            }

            if (withNotify) {
                notifyMicState(enabled);
            }
        }
    }

    /**
     * Duplicate ids are ignored.
     */
    protected void addRaiseUser(String userId) {
        if (mRaiseUsers.contains(userId)) {
            return;
        }
        mRaiseUsers.add(userId);
    }

    /**
     * Unknown ids are ignored.
     */
    protected void deleteRaiseUser(String userId) {
        if (!mRaiseUsers.contains(userId)) {
            return;
        }
        mRaiseUsers.remove(userId);
    }

    protected void clearRaiseUsers() {
        mRaiseUsers.clear();
    }

    /**
     * Reports the mic state to the meeting, passing 2 in the camera field; nothing is sent before
     * meeting info exists, and both result callbacks are empty.
     */
    protected void notifyMicState(boolean enable) {
        if (mCurrentGetMeetingInfoRsp != null) {
            ParamsUpdateMicStatus params = SdkParamsCenter.Meet.UpdateMicStatus()
                    .setStrMeetingDomainCode(mCurrentGetMeetingInfoRsp.strDomainCode)
                    .setnMeetingID(mCurrentGetMeetingInfoRsp.nMeetingID)
                    .setnMicStatus(enable ? ParamsUpdateMicStatus.OPEN : ParamsUpdateMicStatus.CLOSE)
                    .setnCameraStatus(2);
            HYClient.getModule(ApiMeet.class).setMeetingUpdateMicStatus(params, new SdkCallback<CUpdateMicStatusRsp>() {
                @Override
                public void onSuccess(CUpdateMicStatusRsp result) {

                }

                @Override
                public void onError(ErrorInfo errorInfo) {

                }
            });
        }
    }

    /**
     * Camera counterpart of notifyMicState: camera status 1 or 0, mic field 2.
     */
    protected void notifyCameraState(boolean enable) {
        if (mCurrentGetMeetingInfoRsp != null) {
            ParamsUpdateMicStatus params = SdkParamsCenter.Meet.UpdateMicStatus()
                    .setStrMeetingDomainCode(mCurrentGetMeetingInfoRsp.strDomainCode)
                    .setnMeetingID(mCurrentGetMeetingInfoRsp.nMeetingID)
                    .setnCameraStatus(enable ? 1 : 0)
                    .setnMicStatus(2);
            HYClient.getModule(ApiMeet.class).setMeetingUpdateMicStatus(params, new SdkCallback<CUpdateMicStatusRsp>() {
                @Override
                public void onSuccess(CUpdateMicStatusRsp result) {

                }

                @Override
                public void onError(ErrorInfo errorInfo) {

                }
            });
        }
    }

    /**
     * The action extra is set in both cases, but only the show intent is started; hide stops the
     * service.
     */
    protected void enableFloatingService(boolean isShow) {
        Intent intent = new Intent(this, FloatingService.class);
        intent.putExtra("action", isShow ? "show" : "hide");
        if (isShow) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    /**
     * Auto-rotate off reads as locked; a failed settings read counts as not locked.
     */
    private boolean isRotationLocked() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    protected void enableScreenOrientationDetect(boolean enabled) {
        if (enabled && mScreenOrientationEventListener == null) {
            mScreenOrientationEventListener = new OrientationEventListener(MeetLiveActivity.this,
                    SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Rounds the sensor angle to the nearest multiple of 90 and inverts it: 100
                    // degrees gives 90, inverted 270, reverse landscape; 350 gives 360 % 360 = 0,
                    // portrait. The requested orientation changes only if the angle stayed the
                    // same for over 500 ms, checked 550 ms after the last change.
                    int screenOrientation = (((orientation + 45) / 90) * 90) % 360;
                    int inversed = (360 - screenOrientation) % 360;
                    if (mLastScreenOrientation != inversed) {
                        mLastScreenOrientation = inversed;
                        mLastRotationTick = System.currentTimeMillis();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (System.currentTimeMillis() - mLastRotationTick > 500) {
                                    int requestedOrientation;
                                    switch (mLastScreenOrientation) {
                                        case 90:
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                            break;
                                        case 180:
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                            break;
                                        case 270:
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                            break;
                                        default:
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                            break;
                                    }
                                    setRequestedOrientation(requestedOrientation);
                                }
                            }
                        }, 550);
                    }
                }
            };
        }
        // Enable and disable reuse the one listener; disabling before it was ever created does
        // nothing.
        if (mScreenOrientationEventListener != null) {
            if (enabled) {
                mScreenOrientationEventListener.enable();
            } else {
                mScreenOrientationEventListener.disable();
            }
        }
    }

    /**
     * Sharing means a capture config with projection enabled and a stored token; any of the three
     * missing reads as not sharing.
     */
    boolean isSharingScreen() {
        HYCapture.Config config = HYClient.getHYCapture().getCapturingConfig();
        return config != null && mProjection != null && config.isEnableProjection();
    }

    /**
     * Quits or, with finishMeeting, dissolves the meeting with capture stopped. stopAll and finish
     * run right after the request is sent, without waiting for the reply; the callbacks run the
     * same steps again.
     */
    protected void quitMeeting(boolean finishMeeting) {
        HYClient.getModule(ApiMeet.class).quitMeeting(
                SdkParamsCenter.Meet.QuitMeet()
                        .setQuitMeetType(finishMeeting ? SdkBaseParams.QuitMeetType.Finish : SdkBaseParams.QuitMeetType.Quit)
                        .setMeetDomainCode(strMeetDomainCode)
                        .setStopCapture(true)
                        .setMeetID(nMeetID),
                new CallbackQuitMeet() {
                    @Override
                    public void onSuccess(Object o) {
                        Logger.err(TAG, "quitMeeting() onSuccess ,strMeetDomainCode " + strMeetDomainCode + " ,nMeetID " + nMeetID);
                        stopAll();
                        finish();
                    }

                    @Override
                    public void onError(SdkCallback.ErrorInfo error) {
                        Logger.err(TAG, "quitMeeting() onError " + error.toString() + " ,strMeetDomainCode " + strMeetDomainCode + " ,nMeetID " + nMeetID);
                        showToast("退出当前庭审失败");
                        stopAll();
                        finish();
                    }

                    @Override
                    public boolean isContinueOnStopCaptureError(SdkCallback.ErrorInfo error) {
                        Logger.err(TAG, "quitMeeting() isContinueOnStopCaptureError " + error.toString() + " ,strMeetDomainCode " + strMeetDomainCode + " ,nMeetID " + nMeetID);
                        showToast("退出当前庭审失败");
                        stopAll();
                        finish();
                        return false;
                    }
                });
        stopAll();
        finish();
    }

    /**
     * For the host the dialog offers quit or dissolve, the cancel button dissolving; for others it
     * offers quit or cancel.
     */
    private void showExitWarning() {
        ChooseDialog dialog = getSafeDialog();
        dialog.setMessageText(isMeetStarter ? "解散或退出庭审?" : "是否退出本次庭审?");
        dialog.setConfirmText("退出");
        dialog.setCancelText(isMeetStarter ? "解散" : "取消");
        dialog.setConfirmClickListener(view -> quitMeeting(false))
                .setCancelClickListener(view -> {
                    if (isMeetStarter) {
                        quitMeeting(isMeetStarter);
                    } else {
                        hideDialog();
                    }
                })
                .show();
    }

    /**
     * Asks before turning the camera on at the judge's request; declining keeps it off and leaves
     * isCloseVideo as it is.
     */
    private void showTurnOnCameraWarning(boolean enable) {
        ChooseDialog dialog = getSafeDialog();
        dialog.setMessageText("法官请求打开您的本地摄像头");
        dialog.setConfirmText("允许");
        dialog.setCancelText("拒绝");
        dialog.setConfirmClickListener(view -> {
                    enableCamera(enable, true);
                    isCloseVideo = !enable;
                })
                .setCancelClickListener(view -> {

                })
                .show();
    }

    /**
     * Asks before opening the mic; accepting also clears isMicManual, so later allow messages open
     * the mic directly.
     */
    private void showTurnOnMicWarning(boolean enable) {
        Logger.err(TAG, "showTurnOnMicWarning() strMeetDomainCode " + strMeetDomainCode + " ,nMeetID " + nMeetID);
        ChooseDialog dialog = getSafeDialog();
        dialog.setMessageText("主持人请求打开您的本地麦克风");
        dialog.setConfirmText("打开");
        dialog.setCancelText("忽略");
        dialog.setConfirmClickListener(view -> {
                    enableMic(enable, true);
                    isCloseVoice = !enable;
                    isMicManual = false;
                })
                .setCancelClickListener(view -> {

                })
                .show();
    }

    /**
     * Blocking prompt with one button: it stops capture, starts the login screen in a cleared task
     * and finishes. An empty message uses the default network-failure text.
     */
    private void showReLoginWarning(String strMsg) {
        ChooseDialog dialog = getSafeDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessageText(TextUtils.isEmpty(strMsg) ? "连接服务器失败，请检查网络后重新登录!" : strMsg);
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.setConfirmClickListener(view -> {

            HYClient.getHYCapture().stopCapture(null);
            Intent intent = new Intent(MeetLiveActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }).show();
    }

    /**
     * getSafeDialog always returns a dialog, which the field then holds. Confirming stops capture
     * and closes the screen.
     */
    private void showReJoinMeetingWarning(String strMsg) {
        if (getSafeDialog() != null) {
            mChooseDialog.setCancelable(false);
            mChooseDialog.setCanceledOnTouchOutside(false);
            mChooseDialog.setMessageText(TextUtils.isEmpty(strMsg) ? "连接服务器失败，请检查网络后重新入会!" : strMsg);
            mChooseDialog.setCancelButtonVisibility(View.GONE);
            mChooseDialog.setConfirmClickListener(v -> {
                HYClient.getHYCapture().stopCapture(null);
                finish();
            }).show();
        }
    }

    /**
     * Leaves the meeting and stops sessions and capture at once, then shows a blocking prompt that
     * leads back to login.
     */
    private void showKickOutWarning() {
        HYClient.getModule(ApiMeet.class).quitMeeting(
                SdkParamsCenter.Meet.QuitMeet()
                        .setQuitMeetType(SdkBaseParams.QuitMeetType.Quit)
                        .setMeetDomainCode(strMeetDomainCode)
                        .setStopCapture(true)
                        .setMeetID(nMeetID),
                null);
        stopAll();
        HYClient.getHYCapture().stopCapture(null);
        ChooseDialog dialog = getSafeDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessageText("你已被踢出登录!");
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.setConfirmClickListener(v -> {
            Intent intent = new Intent(MeetLiveActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }).show();

    }

    /**
     * Only the host hears about refusals and non-responses; offline peers produce nothing.
     */
    private void onRefuseMeetActivity(CNotifyPeerUserMeetingInfo oRefuseUser) {
        if (isMeetStarter) {
            showToast(oRefuseUser.strToUserName + " 拒绝入会");
        }
    }

    private void onUserOfflineActivity(CNotifyPeerUserMeetingInfo oOfflineUser) {
    }

    private void onNoResponseActivity(CNotifyPeerUserMeetingInfo oNoResponseUser) {
        if (isMeetStarter) {
            showToast(oNoResponseUser.strToUserName + " 不响应");
        }
    }

    /**
     * Agreement carrying this user's own id and domain is skipped; others produce a toast.
     */
    private void onAgreeMeetActivity(CNotifyPeerUserMeetingInfo oAgreeUser) {
        if (oAgreeUser.strUserID.equals(HYClient.getSdkOptions().User().getUserId()) &&
                oAgreeUser.strToUserDomainCode.equals(HYClient.getSdkOptions().User().getDomainCode())) {
            return;
        }

        showToast(oAgreeUser.strToUserName + " 同意入会");
    }

    private void onUserRaiseOfMeetActivity(CNotifyMeetingRaiseInfo oNotifyMeetingRaiseInfo) {
        showToast(oNotifyMeetingRaiseInfo.strUserName + " 举手了 ");
        addRaiseUser(oNotifyMeetingRaiseInfo.strUserID);
    }

    /**
     * One Toast object is reused, so a new message replaces the text of one still showing.
     */
    protected void showToast(String str) {
        mToast.setText(str);
        mToast.show();
    }

    /**
     * Global id "userId@domain", used as player map key and for every identity comparison.
     */
    private String getGlobalUserId(CGetMeetingInfoRsp.UserInfo userInfo) {
        return userInfo.strUserID + "@" + userInfo.strUserDomainCode;
    }

    /**
     * Asks the server to make this user desktop sharer or, when closing, to clear the sharer with
     * empty domain and token. Opening needs meeting info and uses the own token from listUser at
     * myUserIndx. On success with a stored token, video capture is switched on if needed, capture
     * moves to projection, the floating window starts and the screen hides itself; closing only
     * shows a toast.
     */
    private void sendDesktopSharerReq(boolean isOpen) {
        ParamsSetMeetingDesktopSharer msparams = new ParamsSetMeetingDesktopSharer();
        msparams.setStrMeetingDomainCode(strMeetDomainCode);
        msparams.setnMeetingID(nMeetID);
        if (isOpen) {
            if (mCurrentGetMeetingInfoRsp == null) {
                showToast("申请共享桌面失败,请稍后再试.");
                return;
            }
            msparams.strDesktopSharerDomainCode = Repository.INSTANCE.getDomainCode();
            msparams.strDesktopSharerTokenID = mCurrentGetMeetingInfoRsp.listUser.get(myUserIndx).strUserTokenID;
            msparams.nDesktopSharerMainStreamNum = 1;
        } else {
            msparams.strDesktopSharerDomainCode = "";
            msparams.strDesktopSharerTokenID = "";
            msparams.nDesktopSharerMainStreamNum = 1;
        }
        HYClient.getModule(ApiMeet.class).setMeetingDesktopSharer(msparams, new SdkCallback<CSetMeetingDesktopSharerRsp>() {
            @Override
            public void onSuccess(CSetMeetingDesktopSharerRsp cSetMeetingDesktopSharerRsp) {
                if (isOpen) {
                    if (mProjection != null) {
                        if (!HYClient.getHYCapture().isCaptureVideoOn()) {
                            HYClient.getHYCapture().setCaptureVideoOn(true);
                        }
                        HYCapture.Config config = HYClient.getHYCapture().getCapturingConfig().copy();
                        config.setEnableProjection(true);
                        config.setMediaProjection(mProjection);
                        HYClient.getHYCapture().switchCaptureConfig(config);
                        enableFloatingService(true);
                        hide();
                    }
                } else {
                    showToast("已停止屏幕共享");
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showToast("申请屏幕共享失败");
            }
        });
    }

    /**
     * Rebuilds the user list from a full info response or a status notify; with neither there are
     * no users. Users with nJoinStatus 1 count as left, the rest are sorted and the own entry
     * moved to myUserIndx; forced mic and camera rules then apply, sessions are created or
     * reindexed, the desktop session is managed and join or leave toasts appear. Returns the
     * active user count.
     */
    private int updateMeetingInfo(CGetMeetingInfoRsp info, CNotifyMeetingStatusInfo meetingStatusInfo) {
        int userCount;
        if (info != null) {
            userCount = info.listUser.size();
        } else if (meetingStatusInfo != null) {
            // A status notify updates only the meeting-level fields, creating an empty response
            // object on first use, and its users are copied into new UserInfo objects below.
            if (mCurrentGetMeetingInfoRsp == null) {
                mCurrentGetMeetingInfoRsp = new CGetMeetingInfoRsp();
            }
            mCurrentGetMeetingInfoRsp.strKeynoteSpeakerTokenID = meetingStatusInfo.strKeynoteSpeakerTokenID;
            mCurrentGetMeetingInfoRsp.strKeynoteSpeakerDomainCode = meetingStatusInfo.strKeynoteSpeakerDomainCode;
            mCurrentGetMeetingInfoRsp.strKeynoteSpeakerUserID = meetingStatusInfo.strKeynoteSpeakerUserID;
            mCurrentGetMeetingInfoRsp.strDesktopSharerTokenID = meetingStatusInfo.strDesktopSharerTokenID;
            mCurrentGetMeetingInfoRsp.strDesktopSharerDomainCode = meetingStatusInfo.strDesktopSharerDomainCode;
            mCurrentGetMeetingInfoRsp.strDesktopSharerUserID = meetingStatusInfo.strDesktopSharerUserID;
            mCurrentGetMeetingInfoRsp.nMuteStatus = meetingStatusInfo.nMeetingMuteStatus;
            mCurrentGetMeetingInfoRsp.nStatus = meetingStatusInfo.nMeetingStatus;
            mCurrentGetMeetingInfoRsp.nDesktopSharerMainStreamNum = meetingStatusInfo.nDesktopSharerMainStreamNum;
            userCount = meetingStatusInfo.lstMeetingUser.size();
        } else {
            userCount = 0;
        }

        ArrayList<CGetMeetingInfoRsp.UserInfo> activeUserList = new ArrayList<>(userCount);
        ArrayList<String> joinedUserList = new ArrayList<>(userCount);
        ArrayList<CGetMeetingInfoRsp.UserInfo> leftUserList = new ArrayList<>(userCount);

        for (int i = 0; i < userCount; i++) {
            CGetMeetingInfoRsp.UserInfo info_1;
            if (meetingStatusInfo != null) {
                info_1 = new CGetMeetingInfoRsp.UserInfo();
                info_1.strUserID = meetingStatusInfo.lstMeetingUser.get(i).strUserID;
                info_1.strUserDomainCode = meetingStatusInfo.lstMeetingUser.get(i).strUserDomainCode;
                info_1.strUserName = meetingStatusInfo.lstMeetingUser.get(i).strUserName;
                info_1.strUserTokenID = meetingStatusInfo.lstMeetingUser.get(i).strUserTokenID;
                info_1.nDevType = meetingStatusInfo.lstMeetingUser.get(i).nDevType;
                info_1.nMicStatus = meetingStatusInfo.lstMeetingUser.get(i).nMicStatus;
                info_1.nJoinStatus = meetingStatusInfo.lstMeetingUser.get(i).nPartType;
                info_1.nUserRole = meetingStatusInfo.lstMeetingUser.get(i).nUserRole;
                info_1.nMuteStatus = meetingStatusInfo.lstMeetingUser.get(i).nMuteStatus;
                info_1.nCameraAuth = meetingStatusInfo.lstMeetingUser.get(i).nCameraAuth;
                info_1.nCameraStatus = meetingStatusInfo.lstMeetingUser.get(i).nCameraStatus;
                info_1.nSequence = meetingStatusInfo.lstMeetingUser.get(i).nSequence;
            } else {
                info_1 = info.listUser.get(i);
            }
            // nJoinStatus 1 marks a user who left; such users are collected for stopping and for
            // the leave toast.
            if (info_1.nJoinStatus == 1) {
                leftUserList.add(info_1);
            } else {
                activeUserList.add(info_1);
            }
        }

        // Sharer and keynote ids are read from mCurrentGetMeetingInfoRsp as it stands at this
        // point.
        if (mCurrentGetMeetingInfoRsp != null &&
                !mCurrentGetMeetingInfoRsp.strDesktopSharerUserID.isEmpty()
                ) {
            mDesktopSharer = mCurrentGetMeetingInfoRsp.strDesktopSharerUserID + "@" +
                    mCurrentGetMeetingInfoRsp.strDesktopSharerDomainCode;
        } else {
            mDesktopSharer = "";
        }
        if (mCurrentGetMeetingInfoRsp != null &&
                !mCurrentGetMeetingInfoRsp.strKeynoteSpeakerUserID.isEmpty()) {
            mKeynoteSpeaker = mCurrentGetMeetingInfoRsp.strKeynoteSpeakerUserID + "@" +
                    mCurrentGetMeetingInfoRsp.strKeynoteSpeakerDomainCode;
        } else {
            mKeynoteSpeaker = "";
        }
        // 自己、共享者、演讲者优先，其余按序号排序
        Collections.sort(activeUserList, new Comparator<CGetMeetingInfoRsp.UserInfo>() {
            @Override
            public int compare(CGetMeetingInfoRsp.UserInfo o1, CGetMeetingInfoRsp.UserInfo o2) {
                // Sort order is this user first, then the desktop sharer, then the keynote
                // speaker, then everyone else by nSequence. Equal nSequence values compare as equal.
                if (mMyUserId.compareTo(getGlobalUserId(o1)) == 0) return -1;
                if (mMyUserId.compareTo(getGlobalUserId(o2)) == 0) return 1;

                if (!mDesktopSharer.isEmpty() && mDesktopSharer.compareTo(getGlobalUserId(o1)) == 0)
                    return -1;
                if (!mDesktopSharer.isEmpty() && mDesktopSharer.compareTo(getGlobalUserId(o2)) == 0)
                    return 1;

                if (!mKeynoteSpeaker.isEmpty() && mKeynoteSpeaker.compareTo(getGlobalUserId(o1)) == 0)
                    return -1;
                if (!mKeynoteSpeaker.isEmpty() && mKeynoteSpeaker.compareTo(getGlobalUserId(o2)) == 0)
                    return 1;
                return Integer.compare(o1.nSequence, o2.nSequence);
            }
        });


        // The own entry goes after the sharer if that is someone else, after the keynote speaker
        // if that is a third person, and to 1 when neither exists but others do. Another user
        // sharing with a third as keynote gives index 2; this user sharing gives 0.
        myUserIndx = 0;
        if (!mDesktopSharer.isEmpty() && !mDesktopSharer.equals(mMyUserId)) {
            ++myUserIndx;
        }
        if (!mKeynoteSpeaker.isEmpty() && !mKeynoteSpeaker.equals(mMyUserId) &&
                !mDesktopSharer.equals(mMyUserId) && !mKeynoteSpeaker.equals(mDesktopSharer)) {
            ++myUserIndx;
        }

        if (mDesktopSharer.isEmpty() && mKeynoteSpeaker.isEmpty()) {
            if (activeUserList.size() > 1) {
                ++myUserIndx;
            }
        }
        // The sort put the own entry first, so it is moved from 0 to myUserIndx and the entries
        // before that shift down by one.
        if (myUserIndx != 0) {
            CGetMeetingInfoRsp.UserInfo myInfo = activeUserList.remove(0);
            activeUserList.add(myUserIndx, myInfo);
        }
        // Sessions of users who left are stopped and removed.
        for (int i = 0; i < leftUserList.size(); i++) {
            String strUserID = getGlobalUserId(leftUserList.get(i));
            PlayerSession rplayer = mPlayerMap.get(strUserID);
            if (rplayer != null) {
                rplayer.stopPlay();
                mPlayerMap.remove(strUserID);
            }
        }

        // A full response becomes the current snapshot; emptying its own list leaves
        // activeUserList intact, since that already holds the entries, and the sorted list then
        // takes its place.
        if (info != null) {
            info.listUser.clear();
            info.listUser = null;
            mCurrentGetMeetingInfoRsp = info;
        }
        mCurrentGetMeetingInfoRsp.listUser = activeUserList;


        // Non-hosts get a toast when forced mute changes; the mic is then set open only if neither
        // forced mute nor own choice closes it.
        if (activeUserList.size() > 0) {
            if (!isMeetStarter) {
                boolean forMute = activeUserList.get(myUserIndx).nMuteStatus == 1;
                if (isForceMute != forMute) {
                    showToast("您已被法官" + (forMute ? "禁言" : "允许发言"));
                }
            }

            isForceMute = activeUserList.get(myUserIndx).nMuteStatus == 1 && !isMeetStarter;
            enableMic(!isForceMute && !isCloseVoice, true);
        }

        // nCameraAuth 0 bans the camera; the camera is on only without a ban and without the
        // user's own choice to close it.
        if (activeUserList.size() > 0) {
            isForceCameraClose = activeUserList.get(myUserIndx).nCameraAuth == 0;
            enableCamera(!isForceCameraClose && !isCloseVideo, true);
        }

        // Walking from the end, every remote user without a session gets one, started detached,
        // and beginIdx ends at the lowest new index; existing sessions only learn their new index.
        int beginIdx = -1;
        for (int i = activeUserList.size() - 1; i >= 0; i--) {
            if (i != myUserIndx) {
                String strUserID = getGlobalUserId(activeUserList.get(i));
                PlayerSession player = mPlayerMap.get(strUserID);
                if (player == null) {
                    if (beginIdx < 0 || i < beginIdx) {
                        beginIdx = i;
                    }
                    CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq oReq =
                            new CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq(
                                    1,
                                    nMeetID,
                                    strMeetDomainCode);
                    player = new PlayerSession(i, MeetLiveActivity.this, oReq);
                    player.startPlay(-1, -1);
                    mPlayerMap.put(strUserID, player);
                    Logger.debug(TAG, "startPlay:<" + i + ">, @" + strUserID);
                } else {
                    player.setUserIndex(i);
                    Logger.debug(TAG, "updatePlay:<" + i + ">, @" + strUserID);
                }
            }
        }

        // A second desktop stream gets its own session with dynamic URL type 2 and an immediate
        // media info query; when the stream ends the session is stopped but kept.
        if (mCurrentGetMeetingInfoRsp.nDesktopSharerMainStreamNum == 2) {
            if (desktopPlayer == null) {
                CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq oReq =
                        new CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq(
                                1,
                                nMeetID,
                                strMeetDomainCode);
                desktopPlayer = new PlayerSession(0, this, oReq);
                desktopPlayer.setDynamicUrlType(2);
                desktopPlayer.queryMediaInfo(1);

                desktopPlayer.startPlay(-1, -1);
            } else {
                desktopPlayer.setUserIndex(0);
            }
        } else if (desktopPlayer != null) {
            desktopPlayer.stopPlay();
        }

        // The join toast counts every user from beginIdx to the end of the list: with 5 users and
        // the first new one at index 2, it reports 3. When exactly two are counted and the second
        // is this user, only the first is named.
        if (beginIdx >= 0 && beginIdx < activeUserList.size()) {
            int cnt = activeUserList.size() - beginIdx;
            if (cnt > 2) {
                String name1 = activeUserList.get(beginIdx).strUserName;
                String name2 = activeUserList.get(beginIdx + 1).strUserName;
                getGlobalUserId(activeUserList.get(beginIdx + 1)).compareTo(mMyUserId);
                showToast(name1 + "," + name2 + "等" + cnt + "人加入庭审");
            } else if (cnt == 2) {
                String name1 = activeUserList.get(beginIdx).strUserName;
                String name2 = activeUserList.get(beginIdx + 1).strUserName;
                if (getGlobalUserId(activeUserList.get(beginIdx + 1)).compareTo(mMyUserId) == 0) {
                    showToast(name1 + "加入庭审");
                } else {
                    showToast(name1 + "和" + name2 + "加入庭审");
                }
            } else {
                String name1 = activeUserList.get(beginIdx).strUserName;
                showToast(name1 + "加入庭审");
            }

        }


        // Leave toast: one name, two names, or the first two names plus the total.
        if (leftUserList.size() > 0) {
            if (leftUserList.size() > 2) {
                String name1 = leftUserList.get(0).strUserName;
                String name2 = leftUserList.get(1).strUserName;
                showToast(name1 + "," + name2 + "等" + leftUserList.size() + "人退出庭审");
            } else if (leftUserList.size() == 2) {
                String name1 = leftUserList.get(0).strUserName;
                String name2 = leftUserList.get(1).strUserName;
                showToast(name1 + "和" + name2 + "退出庭审");
            } else {
                String name1 = leftUserList.get(0).strUserName;
                showToast(name1 + "退出庭审");
            }
            leftUserList.clear();
        }
        return mCurrentGetMeetingInfoRsp.listUser.size();
    }

    /**
     * Creates the shared dialog on first use and returns the same one afterwards.
     */
    protected ChooseDialog getSafeDialog() {
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseDialog(this);
        }
        return mChooseDialog;
    }

    protected boolean isShowingDialog() {
        return mChooseDialog != null && mChooseDialog.isShowing();
    }

    /**
     * Dismisses whatever prompt the shared dialog currently shows.
     */
    protected void hideDialog() {
        if (mChooseDialog != null) {
            mChooseDialog.dismiss();
        }
    }

    /**
     * On a change, starts or stops the polling timer and sends an immediate query with flag 1 or 0
     * to the players on screen.
     */
    protected void enableStat(boolean enabled) {
        if (mEnablePlayerStat != enabled) {
            mEnablePlayerStat = enabled;
            startStopStatTimer(enabled);
            queryMediaInfo(mEnablePlayerStat ? 1 : 0);
        }
    }

    ImageView ivSignature;

    /**
     * Shows statistics such as "1280x720, 25fps, 1024kbps" on a used window; a null report hides
     * the panel.
     */
    protected void updatePanelInfo(int index, SdpMsgGetMediaInfoRsp mediaInfoRsp) {
        TextView text = mVideoLayouts[index].findViewById(R.id.tv_media_info);
        int visibility = mLayoutsVisible[index] && mediaInfoRsp != null ? View.VISIBLE : View.GONE;
        if (text.getVisibility() != visibility) {
            text.setVisibility(visibility);
        }
        if (mediaInfoRsp != null) {
            text.setText(String.format("%dx%d, %dfps, %dkbps",
                    mediaInfoRsp.m_nVideoWidth,
                    mediaInfoRsp.m_nVideoHeight,
                    mediaInfoRsp.m_nFrameRate,
                    mediaInfoRsp.m_nBitRate));
        }
    }

    /**
     * On the front page only a focus index above 0 is queried, through the desktop session while
     * the second stream is active; on grid pages every user in the page's range is queried, e.g.
     * users 4 to 7 on page 2.
     */
    protected void queryMediaInfo(int flag) {
        if (mCurrentPage == 0) {
            if (mFocusedUserId > 0) {
                if (mCurrentGetMeetingInfoRsp.nDesktopSharerMainStreamNum == 2 && desktopPlayer != null) {
                    desktopPlayer.queryMediaInfo(flag);
                } else {
                    CGetMeetingInfoRsp.UserInfo info = mCurrentGetMeetingInfoRsp.listUser.get(mFocusedUserId);
                    PlayerSession player = mPlayerMap.get(getGlobalUserId(info));
                    if (player != null)
                        player.queryMediaInfo(flag);
                }
            }
        } else {
            int start = (mCurrentPage - 1) * mVideoMaxCount;
            int end = mCurrentPage * mVideoMaxCount;
            for (int i = 0; i < mUserCount; i++) {
                if (i < start || i >= end) continue;
                CGetMeetingInfoRsp.UserInfo info = mCurrentGetMeetingInfoRsp.listUser.get(i);
                PlayerSession player = mPlayerMap.get(getGlobalUserId(info));
                if (player != null)
                    player.queryMediaInfo(flag);
            }
        }
    }

    private void startStopStatTimer(boolean start) {
        if (start) {
            mHandler.postDelayed(mRunnableQMI, MEDIA_STAT_UPDATE_TIME);
        } else {
            mHandler.removeCallbacks(mRunnableQMI);
        }
    }

    /**
     * Repeats every MEDIA_STAT_UPDATE_TIME ms while statistics are on, and stops reposting once
     * they are off.
     */
    private Runnable mRunnableQMI = new Runnable() {
        @Override
        public void run() {
            if (mEnablePlayerStat) {
                queryMediaInfo(mEnablePlayerStat ? 1 : 0);
                mHandler.postDelayed(this, MEDIA_STAT_UPDATE_TIME);
            }
        }
    };

    /**
     * Returns 0 for ordinary users, 1 for the main user and 2 for the keynote speaker, which wins
     * when both match; users are compared by id only, without domain.
     */
    private int getKeynoteFlag(int index) {
        if (mCurrentGetMeetingInfoRsp == null) {
            return 0;
        }
        CGetMeetingInfoRsp.UserInfo info = mCurrentGetMeetingInfoRsp.listUser.get(index);
        if (info == null) {
            return 0;
        }

        int flag = 0;
        if (info.strUserID.equals(mCurrentGetMeetingInfoRsp.strMainUserID)) {
            flag = 1;
        }
        if (info.strUserID.equals(mCurrentGetMeetingInfoRsp.strKeynoteSpeakerUserID)) {
            flag = 1 << 1;
        }
        return flag;
    }

    @Override
    public void onLocalFaceAlarm(SdpMsgFRAlarmNotify strData) {

    }

    @Override
    public void onServerFaceAlarm(CServerNotifyAlarmInfo info) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestoreActivity restoreActivity) {
    }

    /**
     * Looks up trial codes for this meeting; when the reply has code 0 and results, the last
     * result's code is taken, stored and used to load participants. Failures are ignored.
     */
    private void getTrialCode() {
        GetTrialCodeRequest request = new GetTrialCodeRequest(String.valueOf(nMeetID), strMeetDomainCode);
        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ServiceCreator.INSTANCE.create(TrailService.class)
                .getTrialCodeByMeetingId(body)
                .enqueue(new RetrofitCallback<GetTrialCodeResponse>() {
                    @Override
                    public void onSuccess(Call<GetTrialCodeResponse> call, Response<GetTrialCodeResponse> response) {
                        GetTrialCodeResponse response1 = response.body();
                        if (response1 != null && response1.getCode() == 0 && response1.getResult().size() > 0) {
                            mTrialCode = response1.getResult().get(response1.getResult().size() - 1).getTrialCode();
                            if (!TextUtils.isEmpty(mTrialCode)) {
                                Repository.INSTANCE.setTrialCode(mTrialCode);
                            }
                            getTrialPeople();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetTrialCodeResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Loads trial participants: the own entry stores its seat name in Repository and every other
     * entry is appended to trialPeopleBeanList.
     */
    private void getTrialPeople() {
        TrialPeopleRequest request = new TrialPeopleRequest(mTrialCode);
        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        ServiceCreator.INSTANCE.create(TrailService.class)
                .getTrialPeople(body).enqueue(new Callback<TrialPeopleResponse>() {
            @Override
            public void onResponse(Call<TrialPeopleResponse> call, Response<TrialPeopleResponse> response) {
                TrialPeopleResponse trialPeopleResponse = response.body();
                if (trialPeopleResponse != null && trialPeopleResponse.getCode() == 0) {
                    for (TrialPeopleResponse.Result peopleList : trialPeopleResponse.getResult()) {
                        if (peopleList.getUserCode().equals(Repository.INSTANCE.getUserCode())) {
                            Repository.INSTANCE.saveUserSeat(peopleList.getSsdwMc());
                        } else {
                            trialPeopleBeanList.add(new TrialPeopleBean(peopleList.getUserCode(), peopleList.getName(), true));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TrialPeopleResponse> call, Throwable t) {
                Log.d("FXT", "error" + t.toString());
            }
        });
    }

    /**
     * Parses the first trial record's run info JSON into allPeopleBean.
     */
    private void getTrialAllPeople() {
        TrialPeopleRequest request = new TrialPeopleRequest(mTrialCode);
        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ServiceCreator.INSTANCE.create(TrailService.class)
                .getTrialRecord(body)
                .enqueue(new Callback<TrialRecordResponse>() {
                    @Override
                    public void onResponse(Call<TrialRecordResponse> call, Response<TrialRecordResponse> response) {
                        TrialRecordResponse trialRecordResponse = response.body();
                        allPeopleBean = new Gson().fromJson(trialRecordResponse.getResult().get(0).getTrialRuninfo(), TrialAllPeopleBean.class);
                    }

                    @Override
                    public void onFailure(Call<TrialRecordResponse> call, Throwable t) {
                        Log.d("FXT", "error" + t.toString());
                    }
                });
    }

    /**
     * Builds a Netty message of the given type: a content object with a random UUID, wrapped in a
     * Message whose source is the client's login name when a client exists, then serialised to
     * JSON inside a container whose length is the UTF-8 byte count, in which a Chinese character
     * counts as 3.
     */
    private MessageContainer getBaseMsg(String msgType) throws Exception {
        // Content
        MessageContent content = new MessageContent();
        content.setMsgType(msgType);
        content.setUid(UUID.randomUUID().toString());

        // Message
        Message message = new Message();
        message.setChannelType(0);
        message.setMsgType(msgType);
        if (NettyClientCache.client != null) {
            message.setSrc(NettyClientCache.client.getLoginName());
        }
        message.setContent(content);

        // MessageContainer
        MessageContainer messageContainer = new MessageContainer();
        messageContainer.setContent(new Gson().toJson(message));
        messageContainer.setLength(messageContainer.getContent().getBytes("UTF-8").length);
        return messageContainer;

    }

    /**
     * Each new chat request vibrates for 150 ms and plays a tone, each only when enabled in the
     * user's settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendMeetChatRequest.Context context) {
        if (Repository.INSTANCE.getIsOpenMsgShake()) {
            vibrator.vibrate(150);
        }
        if (Repository.INSTANCE.getIsOpenMsgVoice()) {
            playVoice(this);
        }
    }

    /**
     * Creates a new player per tone on the music stream, released when it completes; failures are
     * printed.
     */
    public void playVoice(Context context) {
        try {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * canToggleVoiceBySelf is false while a listen ban holds, which makes the mute button do
     * nothing.
     */
    private boolean canToggleVoiceBySelf = true;
    private boolean isStartAudio = false;

    /**
     * Listen-ban control from another user. Status 1 mutes playback if it is not muted and locks
     * the mute button; any other status unlocks the button and flips the mute state. The same
     * status is then sent back to the sender as a LISTEN_STATUS_TYPE_REP reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SieMessageBean sieMessageBean) {
        Gson gson = new Gson();
        ArrayList<SendUserBean> users = new ArrayList<>();
        SieMessageBean.TelephoneReceiveBean receiveBean = gson.fromJson(sieMessageBean.getContent(), SieMessageBean.TelephoneReceiveBean.class);
        SendUserBean sendUserBean = new SendUserBean(sieMessageBean.getFromUserId(), sieMessageBean.getFromUserDomain(), sieMessageBean.getFromUserName());
        users.add(sendUserBean);
        switch (receiveBean.getListenStatus()) {
            case 1:
                showToast("已被法官禁听");
                canToggleVoiceBySelf = false;
                if (!mAudioMute) {
                    mAudioMute = !mAudioMute;
                    HYClient.getHYPlayer().setAudioOn(!mAudioMute);
                    ((ImageButton) mTopBar.findViewById(R.id.btn_mute)).setBackgroundResource(mAudioMute ?
                            R.drawable.ic_mute :
                            R.drawable.ic_unmute);
                }
                break;
            case 2:
            default:
                showToast("法官解除禁听");
                canToggleVoiceBySelf = true;
                mAudioMute = !mAudioMute;
                HYClient.getHYPlayer().setAudioOn(!mAudioMute);
                ((ImageButton) mTopBar.findViewById(R.id.btn_mute)).setBackgroundResource(mAudioMute ?
                        R.drawable.ic_mute :
                        R.drawable.ic_unmute);
                break;
        }
        HYClient.getModule(ApiSocial.class)
                .sendMessage(SdkParamsCenter.Social.SendMuliteMessage()
                        .setIsImportant(true)
                        .setMessage(gson.toJson(new SieMessageResponse(gson.toJson(new SieMessageBean.TelephoneReceiveBean(receiveBean.getListenStatus())), Constants.LISTEN_STATUS_TYPE_REP, sieMessageBean.getFromUserDomain(), Repository.INSTANCE.getUserCode(), Repository.INSTANCE.getUserName())))
                        .setUser(users), new SdkCallback<CSendMsgToMuliteUserRsp>() {
                    @Override
                    public void onSuccess(CSendMsgToMuliteUserRsp cSendMsgToMuliteUserRsp) {
                        Log.d("FXT", "send voice success:" + cSendMsgToMuliteUserRsp);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        Log.d("FXT", "send voice error");
                    }
                });
    }

    /**
     * Last broadcast that started playing; resterPlayResp shows its text again.
     */
    private VoiceBroadCastBean mVoiceBroadCaseBean;

    /**
     * Voice broadcasts for this trial only, acted on only while the screen is resumed: pausePlay
     * and closePlay hide the text dialog, pauseTostart stores the broadcast and shows it (setting
     * the text only if the dialog was not already showing), and resterPlayResp shows the stored
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceBroadCastBean bean) {
        if (bean.getTrialCode().equals(mTrialCode)) {
            switch (bean.getOperateType()) {
                case "pausePlay":
                    if (isResume) {
                        if (voiceBroadcastTextDialog.isShowing()) {
                            voiceBroadcastTextDialog.dismiss();
                        }
                    }
                    break;
                case "pauseTostart":
                    mVoiceBroadCaseBean = bean;
                    if (isResume) {
                        if (!voiceBroadcastTextDialog.isShowing()) {
                            voiceBroadcastTextDialog.setText(bean.getVoiceContent());
                        }
                        voiceBroadcastTextDialog.show();
                    }
                    break;
                case "closePlay":
                    if (isResume) {
                        if (voiceBroadcastTextDialog.isShowing()) {
                            voiceBroadcastTextDialog.dismiss();
                        }
                    }
                    break;
                case "resterPlayResp":
                    if (isResume) {
                        voiceBroadcastTextDialog.setText(mVoiceBroadCaseBean.getVoiceContent());
                        voiceBroadcastTextDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Text dialog for voice broadcasts, created in onCreate.
     */
    VoiceBroadcastTextDialog voiceBroadcastTextDialog;

}
