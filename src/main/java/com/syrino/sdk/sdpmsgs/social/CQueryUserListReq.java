package com.syrino.sdk.sdpmsgs.social;

import com.syrino.cmf.sdp.SdpMessageNetwork;

import java.util.ArrayList;

/**
 * Asks for the state of the listed users of a domain.
 */
public class CQueryUserListReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 520;

    public String strUserTokenID;
    public String strDomainCode;
    public ArrayList<UserInfo> listUser = new ArrayList<>();

    public CQueryUserListReq() {
        super(SelfMessageId);
    }

    public static class UserInfo {
        public String strUserID;
    }
}
