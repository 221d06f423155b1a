/*
 * Requests the details of one meeting and hands the reply to the caller with its user list ordered
 * by nSequence. invoke validates the parameters, keeps the callback and sends.
 * onDispatchSdpMessage reports a delivery-error message as a timeout, and a CGetMeetingInfoRsp as
 * success when its result code is 0, sorting listUser first, or as an error otherwise. Any
 * dispatched message ends with destruct; this class does not override it, so only the base
 * teardown runs.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CGetMeetingInfoRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * 获取指定ID会议的详细信息
 */
public class AbilityRequestMeetDetail extends SdkBaseAbility {

    SdkCallback<CGetMeetingInfoRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> map, SdkCallback callback) {
        Logger.log("ApiMeet Module RequestMeetDetail");
        // Cast only to the base parameter type, so any SdkBaseParams subclass placed under "param"
        // is accepted.
        SdkBaseParams param = (SdkBaseParams) map.get("param");
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }
        // Stored after validation, so a rejected request keeps mCallback null and reply handling
        // makes no callback.
        mCallback = callback;
        sendMessage(param.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase r, int i) {
        switch (r.GetMessageType()) {
            // request timed out
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null)
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                break;

            // meeting info response
            case CGetMeetingInfoRsp.SelfMessageId:
                CGetMeetingInfoRsp rsp = (CGetMeetingInfoRsp) r;
                if (rsp.nResultCode == 0) {
                    if (mCallback != null) {
                        // Sorting happens only when a callback is present, since no callback means
                        // the sorted list would go unused.
                        ArrayList<CGetMeetingInfoRsp.UserInfo> listUserTmp = rsp.listUser;
                        // A null user list is passed through unsorted rather than replaced with an
                        // empty one.
                        if (null != listUserTmp) {
                            // Collections.sort is stable and sorts in place, so users with equal
                            // nSequence keep the order the server sent.
                            Collections.sort(listUserTmp, new Comparator<CGetMeetingInfoRsp.UserInfo>() {
                                @Override
                                public int compare(CGetMeetingInfoRsp.UserInfo lhs, CGetMeetingInfoRsp.UserInfo rhs) {
                                    // Ascending order; for example lhs 3 and rhs 7 give -4,
                                    // placing lhs first.
                                    return lhs.nSequence - rhs.nSequence;
                                }
                            });
                            rsp.listUser = listUserTmp;
                        }
                        mCallback.onSuccess(rsp);
                    }
                } else {
                    if (mCallback != null)
                        mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe,
                                rsp.GetMessageType()));
                }
                break;
        }
        // Because destruct is not overridden here, mCallback keeps its reference after teardown,
        // unlike the sibling abilities.
        destruct();
    }
}
