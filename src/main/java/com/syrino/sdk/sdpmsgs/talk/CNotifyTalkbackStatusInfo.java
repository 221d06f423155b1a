/*
 * Status notification for one talkback, named by id and domain code; isTalkingStopped turns the
 * raw nStatus into a boolean.
 */
package com.syrino.sdk.sdpmsgs.talk;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyTalkbackStatusInfo extends SdpMessageNotify {
    public static final int SelfMessageId = 54347;

    public int nTalkbackID;
    public String strTalkbackDomainCode;
    public int nStatus;

    public CNotifyTalkbackStatusInfo() {
        super(SelfMessageId);
    }

    /**
     * Status 2 is the end of the talkback.
     */
    public boolean isTalkingStopped() {
        // Any other value gives false, including the default 0 of a field that was never set.
        return nStatus == 2;
    }
}
