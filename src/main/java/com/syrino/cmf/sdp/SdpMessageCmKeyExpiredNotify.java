/*
 * Carries no fields, only the type code SelfMessageId that its constructor sets.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmKeyExpiredNotify extends SdpMessageBase {
    public static final int SelfMessageId = 45450;


    public SdpMessageCmKeyExpiredNotify() {
        super(SelfMessageId);
    }
}
