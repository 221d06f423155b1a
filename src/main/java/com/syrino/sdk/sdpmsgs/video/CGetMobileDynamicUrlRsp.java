/*
 * Response, message ID 4715, giving a result code and text plus dynamic URLs for a mobile device's
 * main stream, its sub stream and its desktop share.
 */
package com.syrino.sdk.sdpmsgs.video;

import com.syrino.cmf.sdp.SdpMessageBase;

public class CGetMobileDynamicUrlRsp extends SdpMessageBase {

    public static final int SelfMessageId = 4715;
    public String strResultDescribe;
    public int nResultCode;
    public String dynamicUrl;
    public String subDynamicUrl;//sub stream
    public String desktopDynamicUrl;//desktop 桌面共享
    public CGetMobileDynamicUrlRsp() {
        super(SelfMessageId);
    }

    @Override
    public String toString() {
        // Prints every field, the result first and then the three URLs.
        return this.getClass().getSimpleName() + " 响应消息--->" +
                "\n消息号：" + SelfMessageId +
                "\nstrResultDescribe" + strResultDescribe +
                "\nnResultCode " + nResultCode+
                "\ndynamicUrl "+dynamicUrl+
                "subDynamicUrl "+subDynamicUrl+
                "desktopDynamicUrl "+desktopDynamicUrl;
    }
}
