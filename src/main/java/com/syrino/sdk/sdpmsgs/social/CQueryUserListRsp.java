package com.syrino.sdk.sdpmsgs.social;

import com.syrino.cmf.sdp.SdpMessageNetwork;

import java.util.ArrayList;

public class CQueryUserListRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 521;

    public int nResultCode;
    public String strResultDescribe;
    public ArrayList<UserInfo> listUser;

    public CQueryUserListRsp() {
        super(SelfMessageId);
    }

    /**
     * nState: 1 online; 2, 3 and 4 are the states in which the user is no longer logged in.
     */
    public static class UserInfo {
        public String strUserID;
        public String strUserName;
        public String strDomainCode;
        public String strUserTokenID;
        public int nState;
    }
}
