/*
 * Whiteboard status notification that carries only the meeting's id and domain code, with no
 * status field of its own.
 */
package com.syrino.sdk.sdpmsgs.whiteboard;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyWhiteboardStatus extends SdpMessageNotify {
    public static final int SelfMessageId = 55109;

    public int nMeetingID;
    public String strMeetingDomainCode;

    public CNotifyWhiteboardStatus() {
        super(SelfMessageId);
    }
}
