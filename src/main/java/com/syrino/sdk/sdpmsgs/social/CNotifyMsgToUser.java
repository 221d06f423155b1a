/*
 * Notification under message ID 54501 that carries a message to a user, with session ID, text,
 * time, an importance flag, the user's domain code and ID, and a group type.
 */
package com.syrino.sdk.sdpmsgs.social;

import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyMsgToUser  extends SdpMessageNotify {

    /**
     * 消息ID号
     */
    public static final int SelfMessageId = 54501;

    public int nMsgSessionID;
    public String strMsg;
    public String strDateTime;
    public int nImportant; //重要消息 1 重要消息， 0 非重要消息
    public String strUserDomainCode;
    public int nGroupType;
    public String strUserID;

    public CNotifyMsgToUser()
    {
        super(SelfMessageId);
    }

    /**
     * Only the value 1 counts as important; 0 and any other value read as not important.
     */
    public boolean isImportant() {
        return nImportant == 1;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " 请求消息--->" +
                "\n消息号：" + SelfMessageId +
                "\nnMsgSessionID：" + nMsgSessionID +
                "\nstrMsg：" + strMsg +
                "\nnImportant：" + nImportant +
                "\nstrUserDomainCode：" + strUserDomainCode +
                "\nnGroupType：" + nGroupType +
                "\nstrUserID "+ strUserID
                ;
    }
}
