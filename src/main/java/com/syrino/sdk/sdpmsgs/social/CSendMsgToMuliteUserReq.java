package com.syrino.sdk.sdpmsgs.social;

import com.syrino.cmf.sdp.SdpMessageNetwork;

import java.util.ArrayList;

/**
 * A message to several users, each of whom gets it as CNotifyMsgToUser.
 */
public class CSendMsgToMuliteUserReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 54502;

    public String strUserDomainCode;
    public String strUserTokenID;
    public String strUserID;
    public int nImportant;
    public String strMsg;
    public ArrayList<SendUserBean> listUser;

    public CSendMsgToMuliteUserReq() {
        super(SelfMessageId);
    }
}
