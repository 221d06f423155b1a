/*
 * Builds an alarm-subscribe request that holds only the current user's domain code and token, both
 * read from the user options at the moment build() runs.
 */
package com.syrino.sdk.sdkabi._params.device;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.face.CSetAlarmSubscribeReq;

/**
 * Subscribes the user to the server's alarms.
 */
public class ParamsDeviceAlarm extends SdkBaseParams {
    @Override
    public CSetAlarmSubscribeReq build() {
        CSetAlarmSubscribeReq req = new CSetAlarmSubscribeReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        return req;
    }
}
