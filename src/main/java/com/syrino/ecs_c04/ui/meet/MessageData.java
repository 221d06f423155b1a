package com.syrino.ecs_c04.ui.meet;

import com.syrino.sdk.sdpmsgs.meet.CNotifyInviteUserJoinMeeting;
import com.syrino.sdk.sdpmsgs.talk.CNotifyUserJoinTalkback;

/**
 * One received invitation, to a meeting or to a talkback, keyed by the time it arrived.
 */
public class MessageData {
    public final long time;
    public final CNotifyInviteUserJoinMeeting meetInvite;
    public final CNotifyUserJoinTalkback talkInvite;

    private MessageData(long time, CNotifyInviteUserJoinMeeting meetInvite, CNotifyUserJoinTalkback talkInvite) {
        this.time = time;
        this.meetInvite = meetInvite;
        this.talkInvite = talkInvite;
    }

    public static MessageData from(CNotifyInviteUserJoinMeeting data, long time) {
        return new MessageData(time, data, null);
    }

    public static MessageData from(CNotifyUserJoinTalkback data, long time) {
        return new MessageData(time, null, data);
    }
}
