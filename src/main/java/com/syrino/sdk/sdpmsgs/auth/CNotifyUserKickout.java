/*
 * Push message type 505 carrying a user's domain code and ID; AbilityObserve can find its type
 * through SelfMessageId.
 */
package com.syrino.sdk.sdpmsgs.auth;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyUserKickout extends SdpMessageNotify {
    public static final int SelfMessageId = 505;

    public String strUserDomainCode;
    public String strUserID;

    public CNotifyUserKickout() {
        super(SelfMessageId);
    }
}
