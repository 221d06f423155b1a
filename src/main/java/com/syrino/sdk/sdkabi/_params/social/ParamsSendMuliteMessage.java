/*
 * Gathers an importance flag, a message text and a recipient list. build() adds the sender's
 * domain code, token and id, read from the user options when it runs, to form a multi-user message
 * request.
 */
package com.syrino.sdk.sdkabi._params.social;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.social.CSendMsgToMuliteUserReq;
import com.syrino.sdk.sdpmsgs.social.SendUserBean;

import java.util.ArrayList;

/**
 * A text message to several users.
 */
public class ParamsSendMuliteMessage extends SdkBaseParams {
    boolean isImportant;
    String strMessage;
    /**
     * Starts as an empty list. setUser replaces it by reference, so setUser(null) leaves null in
     * listUser.
     */
    ArrayList<SendUserBean> users = new ArrayList<>();

    public ParamsSendMuliteMessage setIsImportant(boolean important) {
        isImportant = important;
        return this;
    }

    public ParamsSendMuliteMessage setMessage(String message) {
        strMessage = message;
        return this;
    }

    public ParamsSendMuliteMessage setUser(ArrayList<SendUserBean> users) {
        this.users = users;
        return this;
    }

    @Override
    public CSendMsgToMuliteUserReq build() {
        CSendMsgToMuliteUserReq req = new CSendMsgToMuliteUserReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strUserID = HYClient.getSdkOptions().User().getUserId();
        // true becomes 1 and false becomes 0.
        req.nImportant = isImportant ? 1 : 0;
        req.strMsg = strMessage;
        // The params' own list goes into the request without copying, so later changes to it show
        // up in the request.
        req.listUser = users;
        return req;
    }
}
