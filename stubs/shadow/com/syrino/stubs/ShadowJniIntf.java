// Stand-in for the native media engine and the meeting (SIE) server behind com.syrino.cmf.JniIntf,
// which cannot be had here: a Robolectric shadow that answers each request the SDK sends with the
// reply computed from it, always later, on the main looper, through JniIntf.DispatchUINotify.
package com.syrino.stubs;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrino.cmf.AVCaptureParameters;
import com.syrino.cmf.AVPlayerParameters;
import com.syrino.cmf.JniIntf;
import com.syrino.cmf.VCodecParameters;
import com.syrino.cmf.sdp.SdpMsgDispatcher;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.media.capture.HYCapture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@Implements(value = JniIntf.class, isInAndroidSdk = false)
public class ShadowJniIntf {
    /** How long a request without an answer waits for its delivery error (31). */
    public static final long TIMEOUT_MS = 10_000;
    public static final int ALREADY_ONLINE = 1720200002;
    public static final int KEEP_ALIVE_NO_MEETING = 1720310003;
    public static final int MEETING_FINISHED = 1720410011;
    public static final int NOT_LOGGED_IN = 1720200001;
    /** The domain this server keeps its users in: the court's, as the platform names it too. */
    public static final String USER_DOMAIN = "court";

    static class Member {
        String userId, domain, name, token;
        int sequence, mic = 1, camera = 1, role;
        /** What this user's device sends (its capture's publish parameters). */
        VCodecParameters video;
    }

    static class Meeting {
        int id;
        String domain, name, mainUserId;
        int status = 1;
        Member sharer;
        final List<Member> members = new ArrayList<>();
        int nextSequence = 1;
    }

    static String serverIp;
    static int serverPort;
    static Member me;
    static final Set<String> online = new HashSet<>();
    static final Map<String, Meeting> meetings = new HashMap<>();
    /** The user each play session shows, by session id. */
    static final Map<Integer, String> playing = new HashMap<>();
    static AVCaptureParameters capture;
    static final List<String> sent = new ArrayList<>();

    @Resetter
    public static void reset() {
        serverIp = null;
        serverPort = 0;
        me = null;
        online.clear();
        meetings.clear();
        playing.clear();
        capture = null;
        sent.clear();
    }

    /** Skips loading the native libraries; the rest of JniIntf's static set-up still happens. */
    @Implementation
    protected static void __staticInitializer__() {
        JniIntf.mSdpMsgDispatcher = new SdpMsgDispatcher();
    }

    @Implementation
    protected static int ConnectServer(String ip, int port) {
        serverIp = ip;
        serverPort = port;
        return 0;
    }

    /** The connection closes (a logout, or the app's process ends): the server takes its user offline. */
    @Implementation
    protected static int DisconnectServer() {
        serverIp = null;
        if (me != null) online.remove(me.userId);
        me = null;
        return 0;
    }

    @Implementation
    protected static int GetVersionCode() {
        // Reports a fixed version code, whatever engine build the SDK was made for.
        return 0x060004;
    }

    /** The user sharing a meeting's desktop, or null. */
    public static String desktopSharer(String meetingDomain, int meetingId) {
        Meeting m = meeting(meetingDomain, meetingId);
        return m == null || m.sharer == null ? null : m.sharer.userId;
    }

    /** A meeting's status (1 going on, 2 finished), or null if the server does not know it. */
    public static Integer meetingStatus(String meetingDomain, int meetingId) {
        Meeting m = meeting(meetingDomain, meetingId);
        return m == null ? null : m.status;
    }

    /** What the device captures now, or null. */
    public static AVCaptureParameters capturing() {
        return capture;
    }

    /** The codes of the requests the SDK sent, in order. */
    public static List<String> sentRequests() {
        return sent;
    }

    @Implementation
    protected static int StartCapture(int captureId, AVCaptureParameters params) {
        capture = params;
        JsonObject o = new JsonObject();
        // The shadow picks captureId + 1 as the capture's id in the reply and always reports
        // success (result 0), so a capture never fails here.
        o.addProperty("m_nCaptureScmID", captureId + 1);
        o.addProperty("m_nResultCode", 0);
        o.addProperty("m_strResultDsc", "");
        post(45013, 0, o);
        return 0;
    }

    @Implementation
    protected static int StopCapture(int captureId) {
        // Ignores captureId: any stop clears the one recorded capture, even for an id that was
        // never started.
        capture = null;
        return 0;
    }

    /** The capture goes on from another source (camera, screen). */
    @Implementation
    protected static int SwitchCaptureSource(AVCaptureParameters source) {
        capture = source;
        return 0;
    }

    @Implementation
    protected static int StartRealPlay(int sessionId, AVPlayerParameters params) {
        return startPlay(sessionId, params);
    }

    @Implementation
    protected static int StartPlayback(int sessionId, AVPlayerParameters params) {
        return startPlay(sessionId, params);
    }

    static int startPlay(int sessionId, AVPlayerParameters params) {
        // The play address names the sender: .../live/<userId>?stream=...
        String url = params.strUrl == null ? "" : params.strUrl;
        // The session is keyed to the text after "/live/" up to any "?"; a URL without "/live/" is
        // stored whole, so a later 45021 finds no member and goes unanswered.
        playing.put(sessionId, url.replaceAll("^.*/live/([^?]*).*$", "$1"));
        JsonObject rsp = new JsonObject();
        rsp.addProperty("m_nServiceSessionID", sessionId);
        rsp.addProperty("m_nCode", 0);
        rsp.addProperty("m_strResult", "");
        post(45005, 0, rsp);
        JsonObject stat = new JsonObject();
        stat.addProperty("m_nSessionID", sessionId);
        stat.addProperty("m_nAudioStat", 1);
        stat.addProperty("m_nVideoStat", 1);
        post(45400, 0, stat);
        JsonObject info = new JsonObject();
        info.addProperty("m_nSessionID", sessionId);
        info.addProperty("m_nWidth", 640);
        info.addProperty("m_nHeight", 480);
        post(45464, 0, info);
        JsonObject preroll = new JsonObject();
        preroll.addProperty("m_nSessionID", sessionId);
        preroll.addProperty("m_nVideoState", 1);
        post(45460, 0, preroll);
        return 0;
    }

    @Implementation
    protected static int StopPlay(int sessionId) {
        if (playing.remove(sessionId) != null) {
            JsonObject o = new JsonObject();
            o.addProperty("m_nServiceSessionID", sessionId);
            post(45011, 0, o);
        }
        return 0;
    }

    /** Requests to the local engine. */
    @Implementation
    protected static int SendSdpMessage(int seq, String json) {
        JsonObject req = new Gson().fromJson(json, JsonObject.class);
        int code = req.get("m_nMessageType").getAsInt();
        sent.add(String.valueOf(code));
        JsonObject rsp = new JsonObject();
        VCodecParameters sent = code == 45021 ? sentBy(playing.get(req.get("m_nSessionID").getAsInt()))
                : code == 45023 && capture != null ? capture.publishParameters : null;
        if (sent != null) {
            // The encoder takes 0 for its own default: 25 fps, 512 kbps.
            rsp.addProperty("m_nVideoWidth", sent.width);
            rsp.addProperty("m_nVideoHeight", sent.height);
            rsp.addProperty("m_nFrameRate", sent.framerate > 0 ? sent.framerate : 25);
            // The bitrate is turned into kbps by dividing by 1000, e.g. 1_000_000 gives 1000, and
            // 0 gives the 512 default.
            rsp.addProperty("m_nBitRate", sent.bitrate > 0 ? sent.bitrate / 1000 : 512);
            post(code + 1, seq, rsp);
        } else {
            noAnswer(seq, code);
        }
        return 0;
    }

    /** What the user's device sends: this device's capture, or another member's. */
    static VCodecParameters sentBy(String userId) {
        if (userId == null) return null;
        if (me != null && me.userId.equals(userId)) return capture == null ? null : capture.publishParameters;
        for (Meeting m : meetings.values()) {
            for (Member u : m.members) if (u.userId.equals(userId) && u.video != null) return u.video;
        }
        return null;
    }

    /** Requests to the signalling server. */
    @Implementation
    protected static int SendNetworkMessage(int taskId, int seq, int code, String json) {
        sent.add(String.valueOf(code));
        JsonObject req = new Gson().fromJson(json, JsonObject.class);
        // Before ConnectServer, or after DisconnectServer, every request returns -1 and its only
        // answer is the delayed delivery error; nothing is checked against a network.
        if (serverIp == null) {
            noAnswer(seq, code);
            return -1;
        }
        if (code == 500) {
            login(seq, req);
            return 0;
        }
        // Any request but login whose token is not the current user's is refused with
        // NOT_LOGGED_IN, so a login is needed again after a logout, a kick-out login or a
        // disconnect.
        if (me == null || !me.token.equals(str(req, "strUserTokenID"))) {
            post(code + 1, seq, result(NOT_LOGGED_IN, "未登录"));
            return 0;
        }
        switch (code) {
            case 502:
                online.remove(me.userId);
                me = null;
                post(503, seq, result(0, ""));
                break;
            case 520:
                queryUsers(seq, req);
                break;
            case 54502:
                sendToUsers(seq, req);
                break;
            case 54408:
                join(seq, req);
                break;
            case 54453:
                meetingInfo(seq, req);
                break;
            case 55268:
                keepAlive(seq, req);
                break;
            case 55238:
                micStatus(seq, req);
                break;
            case 55242:
                desktopSharer(seq, req);
                break;
            case 54412:
                quit(seq, req);
                break;
            case 54494:
                raise(seq, req);
                break;
            case 584:
                mediaAddress(seq);
                break;
            case 4714:
                playUrl(seq, req);
                break;
            case 590:
                JsonObject cap = result(0, "");
                cap.addProperty("strIP", serverIp);
                cap.addProperty("nPort", serverPort + 1);
                cap.addProperty("strNatIP", serverIp);
                cap.addProperty("nNatPort", serverPort + 1);
                post(591, seq, cap);
                break;
            case 592:
                post(593, seq, result(0, ""));
                break;
            default:
                // Codes the shadow does not model get no reply, only the delivery error after
                // TIMEOUT_MS.
                noAnswer(seq, code);
        }
        return 0;
    }

    static void login(int seq, JsonObject req) {
        String userId = str(req, "strUserID");
        boolean kickout = req.has("nAutoKickout") && req.get("nAutoKickout").getAsInt() == 1;
        if (online.contains(userId) && !kickout) {
            post(501, seq, result(ALREADY_ONLINE, "用户已在线"));
            return;
        }
        me = new Member();
        me.userId = userId;
        me.name = str(req, "strUserName");
        me.domain = USER_DOMAIN;
        me.token = UUID.randomUUID().toString();
        online.add(userId);
        JsonObject rsp = result(0, "");
        rsp.addProperty("strUserTokenID", me.token);
        rsp.addProperty("strUserDomainCode", me.domain);
        post(501, seq, rsp);
    }

    static void queryUsers(int seq, JsonObject req) {
        JsonArray users = new JsonArray();
        for (JsonElement e : array(req, "listUser")) {
            String id = str(e.getAsJsonObject(), "strUserID");
            JsonObject u = new JsonObject();
            u.addProperty("strUserID", id);
            u.addProperty("strDomainCode", str(req, "strDomainCode"));
            boolean isMe = me != null && me.userId.equals(id);
            u.addProperty("strUserName", isMe ? me.name : "");
            u.addProperty("strUserTokenID", isMe ? me.token : "");
            u.addProperty("nState", online.contains(id) ? 1 : 3);
            users.add(u);
        }
        JsonObject rsp = result(0, "");
        rsp.add("listUser", users);
        post(521, seq, rsp);
    }

    static void sendToUsers(int seq, JsonObject req) {
        post(54503, seq, result(0, ""));
        for (JsonElement e : array(req, "listUser")) {
            if (!me.userId.equals(str(e.getAsJsonObject(), "strUserID"))) continue;
            JsonObject push = new JsonObject();
            push.addProperty("nMsgSessionID", seq);
            push.addProperty("strMsg", str(req, "strMsg"));
            push.addProperty("strDateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            push.addProperty("nImportant", req.get("nImportant").getAsInt());
            push.addProperty("strUserDomainCode", me.domain);
            push.addProperty("nGroupType", 0);
            push.addProperty("strUserID", str(req, "strUserID"));
            post(54501, 0, push);
        }
    }

    static Meeting meeting(JsonObject req) {
        return meeting(str(req, "strMeetingDomainCode"), req.get("nMeetingID").getAsInt());
    }

    static Meeting meeting(String domain, int id) {
        return meetings.get(domain + "#" + id);
    }

    static Member member(Meeting m, String token) {
        if (m == null) return null;
        for (Member u : m.members) if (u.token.equals(token)) return u;
        return null;
    }

    static void join(int seq, JsonObject req) {
        int id = req.get("nMeetingID").getAsInt();
        String domain = str(req, "strMeetingDomainCode");
        Meeting m = meeting(req);
        if (req.get("nIsAgree").getAsInt() == 0) {
            post(54409, seq, result(0, ""));
            return;
        }
        // An id of zero or less, or a meeting already finished, is refused; any other unknown id
        // creates the meeting on the spot, with the first member to join as its main user.
        if (id <= 0 || (m != null && m.status == 2)) {
            post(54409, seq, result(MEETING_FINISHED, "庭审已结束"));
            return;
        }
        if (m == null) {
            m = new Meeting();
            m.id = id;
            m.domain = domain;
            m.name = "庭审" + id;
            meetings.put(domain + "#" + id, m);
        }
        if (member(m, me.token) == null) joinMember(m, me);
        JsonObject rsp = result(0, "");
        rsp.addProperty("nMeetingID", id);
        rsp.addProperty("strMeetingDomainCode", domain);
        post(54409, seq, rsp);
        pushStatus(m, member(m, me.token), 0);
    }

    static void joinMember(Meeting m, Member who) {
        Member u = new Member();
        u.userId = who.userId;
        u.domain = who.domain;
        u.name = who.name;
        u.token = who.token;
        u.video = who.video;
        u.sequence = m.nextSequence++;
        if (m.mainUserId == null) m.mainUserId = u.userId;
        u.role = u.userId.equals(m.mainUserId) ? 1 : 0;
        m.members.add(u);
    }

    /**
     * Another device joins a meeting, as the server sees it: the user is online there and a
     * member of the meeting; the meeting's clients here get its status push.
     */
    public static void joinFromAnotherDevice(String meetingDomain, int meetingId, String userId, String name) {
        Meeting m = meeting(meetingDomain, meetingId);
        Member who = new Member();
        who.userId = userId;
        who.name = name;
        who.domain = USER_DOMAIN;
        who.token = UUID.randomUUID().toString();
        // That device captures with the SDK's settings, as this one would.
        HYCapture.Config config = HYClient.getSdkOptions().Capture().getSettedConfig();
        who.video = new VCodecParameters();
        who.video.width = config.getWidth();
        who.video.height = config.getHeight();
        who.video.framerate = config.getFramerate();
        who.video.bitrate = config.getBitrate();
        online.add(userId);
        joinMember(m, who);
        pushStatus(m, m.members.get(m.members.size() - 1), 0);
    }

    static JsonObject user(Member u) {
        JsonObject o = new JsonObject();
        o.addProperty("strUserID", u.userId);
        o.addProperty("strUserDomainCode", u.domain);
        o.addProperty("strUserName", u.name);
        o.addProperty("strUserTokenID", u.token);
        o.addProperty("nSequence", u.sequence);
        o.addProperty("nMicStatus", u.mic);
        o.addProperty("nCameraStatus", u.camera);
        o.addProperty("nJoinStatus", 2);
        o.addProperty("nUserRole", u.role);
        o.addProperty("nDevType", 1);
        o.addProperty("nMuteStatus", 0);
        o.addProperty("nCameraAuth", 1);
        return o;
    }

    static void meetingInfo(int seq, JsonObject req) {
        Meeting m = meeting(req);
        if (m == null) {
            post(54455, seq, result(MEETING_FINISHED, "庭审不存在"));
            return;
        }
        JsonObject rsp = result(0, "");
        rsp.addProperty("nMeetingID", m.id);
        rsp.addProperty("strMeetingName", m.name);
        rsp.addProperty("strMainUserID", m.mainUserId);
        rsp.addProperty("strMainUserDomainCode", m.members.isEmpty() ? "" : m.members.get(0).domain);
        rsp.addProperty("nStatus", m.status);
        rsp.addProperty("strDomainCode", m.domain);
        sharer(rsp, m.sharer);
        JsonArray users = new JsonArray();
        for (Member u : m.members) users.add(user(u));
        rsp.add("listUser", users);
        post(54455, seq, rsp);
    }

    static void sharer(JsonObject o, Member u) {
        o.addProperty("strKeynoteSpeakerUserID", "");
        o.addProperty("strKeynoteSpeakerDomainCode", "");
        o.addProperty("strKeynoteSpeakerTokenID", "");
        o.addProperty("strDesktopSharerUserID", u == null ? "" : u.userId);
        o.addProperty("strDesktopSharerDomainCode", u == null ? "" : u.domain);
        o.addProperty("strDesktopSharerTokenID", u == null ? "" : u.token);
    }

    /** The meeting server restarted: it no longer knows any meeting. */
    public static void meetingServerRestarted() {
        meetings.clear();
    }

    static void keepAlive(int seq, JsonObject req) {
        Meeting m = meeting(req);
        if (m == null || m.status == 2 || member(m, me.token) == null) {
            post(55270, seq, result(KEEP_ALIVE_NO_MEETING, "不在庭审中"));
        } else {
            post(55270, seq, result(0, ""));
        }
    }

    static void micStatus(int seq, JsonObject req) {
        Meeting m = meeting(req);
        Member u = member(m, me.token);
        if (u == null) {
            post(55240, seq, result(KEEP_ALIVE_NO_MEETING, "不在庭审中"));
            return;
        }
        int mic = req.get("nMicStatus").getAsInt();
        int camera = req.get("nCameraStatus").getAsInt();
        boolean changed = (mic != 2 && mic != u.mic) || (camera != 2 && camera != u.camera);
        if (mic != 2) u.mic = mic;
        if (camera != 2) u.camera = camera;
        post(55240, seq, result(0, ""));
        if (changed) pushStatus(m, u, 2);
    }

    static void desktopSharer(int seq, JsonObject req) {
        Meeting m = meeting(req);
        if (member(m, me.token) == null) {
            post(55244, seq, result(KEEP_ALIVE_NO_MEETING, "不在庭审中"));
            return;
        }
        Member sharer = member(m, str(req, "strDesktopSharerTokenID"));
        boolean changed = sharer != m.sharer;
        m.sharer = sharer;
        post(55244, seq, result(0, ""));
        if (changed) pushStatus(m, null, 2);
    }

    static void quit(int seq, JsonObject req) {
        Meeting m = meeting(req);
        Member u = member(m, me.token);
        if (u != null) {
            m.members.remove(u);
            if (m.sharer == u) m.sharer = null;
            if (req.get("nQuitType").getAsInt() == 1) m.status = 2;
        }
        post(54413, seq, result(0, ""));
        if (u != null) pushStatus(m, u, 1);
    }

    static void raise(int seq, JsonObject req) {
        Meeting m = meeting(req);
        if (member(m, me.token) == null) {
            post(54495, seq, result(KEEP_ALIVE_NO_MEETING, "不在庭审中"));
            return;
        }
        post(54495, seq, result(0, ""));
        if (me.userId.equals(m.mainUserId)) {
            JsonObject push = new JsonObject();
            push.addProperty("nMeetingID", m.id);
            push.addProperty("strMeetingDomainCode", m.domain);
            push.addProperty("strUserName", me.name);
            push.addProperty("strUserID", me.userId);
            post(54497, 0, push);
        }
    }

    static void mediaAddress(int seq) {
        JsonObject rsp = result(0, "");
        rsp.addProperty("strPassServerIP", serverIp);
        rsp.addProperty("nPassServerPort", serverPort + 1);
        rsp.addProperty("strIP", serverIp);
        rsp.addProperty("nPort", serverPort + 1);
        post(585, seq, rsp);
    }

    static void playUrl(int seq, JsonObject req) {
        String token = str(req, "strDestUserTokenID");
        Member target = null;
        for (Meeting m : meetings.values()) {
            Member u = member(m, token);
            if (u != null && m.status == 1) target = u;
        }
        if (target == null) {
            post(4715, seq, result(KEEP_ALIVE_NO_MEETING, "用户不在庭审中"));
            return;
        }
        String base = "rtsp://" + serverIp + ":" + (serverPort + 1) + "/live/" + target.userId;
        JsonObject rsp = result(0, "");
        rsp.addProperty("dynamicUrl", base + "?stream=main");
        rsp.addProperty("subDynamicUrl", base + "?stream=sub");
        rsp.addProperty("desktopDynamicUrl", base + "?stream=desktop");
        post(4715, seq, rsp);
    }

    /** The meeting's status, pushed to this client when its user is (or was just) a member. */
    static void pushStatus(Meeting m, Member changed, int partType) {
        // Nothing is pushed without a logged-in user, or when that user neither is a member nor is
        // the one who just changed (as right after their own quit).
        if (me == null || (member(m, me.token) == null && (changed == null || !changed.token.equals(me.token)))) return;
        JsonObject push = new JsonObject();
        push.addProperty("nMeetingID", m.id);
        push.addProperty("strMeetingDomainCode", m.domain);
        push.addProperty("nMeetingStatus", m.status);
        push.addProperty("nMeetingMuteStatus", 0);
        push.addProperty("nLockStatus", 0);
        sharer(push, m.sharer);
        JsonArray users = new JsonArray();
        for (Member u : m.members) {
            JsonObject o = user(u);
            o.addProperty("nPartType", u == changed ? partType : 2);
            users.add(o);
        }
        if (changed != null && !m.members.contains(changed)) {
            JsonObject o = user(changed);
            o.addProperty("nPartType", partType);
            users.add(o);
        }
        push.add("lstMeetingUser", users);
        post(54447, 0, push);
    }

    static JsonObject result(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("nResultCode", code);
        o.addProperty("strResultDescribe", desc);
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static void noAnswer(int seq, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("m_nReqMsgType", code);
        // The error is queued on the main looper with a 10 s delay, so it arrives only once that
        // looper's clock passes TIMEOUT_MS.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> JniIntf.DispatchUINotify(0, 31, seq, o.toString()), TIMEOUT_MS);
    }

    static void post(int code, int seq, JsonObject json) {
        String text = json.toString();
        // Replies are queued on the main looper rather than delivered during the call, so the SDK
        // sees them only after its request returns and the looper runs.
        new Handler(Looper.getMainLooper()).post(() -> JniIntf.DispatchUINotify(0, code, seq, text));
    }
}
