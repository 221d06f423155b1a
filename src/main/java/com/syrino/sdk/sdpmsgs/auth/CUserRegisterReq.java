/*
 * Register request of type 500; login opens the connection with its strServerIP and nServerPort
 * and then sends the same request.
 */
package com.syrino.sdk.sdpmsgs.auth;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CUserRegisterReq extends SdpMessageNetwork {
    /**
     * The constructor passes this id to the base class as the message type.
     */
    public static final int SelfMessageId = 500;

    public int nDevType;
    public String strMacAddr;
    public int nServerPort;
    public String strServerIP;
    public String strUserID;
    public int nPriority;
    public String strUserName;
    public int nAutoKickout;

    public CUserRegisterReq() {
        super(SelfMessageId);
    }
}
