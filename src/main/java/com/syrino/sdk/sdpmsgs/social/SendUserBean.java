/*
 * Element type of CSendMsgToMuliteUserReq.listUser; the constructor stores its arguments as user
 * id, domain code and name, in that order.
 */
package com.syrino.sdk.sdpmsgs.social;

/**
 * One receiver of a message.
 */
public class SendUserBean {
    public String strUserID;
    public String strUserDomainCode;
    public String strUserName;

    public SendUserBean(String userId, String domainCode, String userName) {
        strUserID = userId;
        strUserDomainCode = domainCode;
        strUserName = userName;
    }
}
