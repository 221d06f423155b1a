/*
 * Carries no fields, only the type code SelfMessageId that its constructor sets.
 */
package com.syrino.cmf.sdp;


public class SdpMsgFRAlarmNotify extends SdpMessageBase {
    public static final int SelfMessageId = 45300;


    public SdpMsgFRAlarmNotify() {
        super(SelfMessageId);
    }
}
