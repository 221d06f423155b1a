package com.syrino.sdk.sdpmsgs.social;

import com.syrino.cmf.sdp.SdpMessageNotify;

import java.util.ArrayList;

/**
 * The messages that arrived while the user was offline, pushed after the login.
 */
public class COfflineMsgToUserReq extends SdpMessageNotify {
    public static final int SelfMessageId = 54505;

    public ArrayList<Message> listMsg = new ArrayList<>();

    public COfflineMsgToUserReq() {
        super(SelfMessageId);
    }

    public static class Message {
        public String strMsg;
        public String strDateTime;
    }
}
