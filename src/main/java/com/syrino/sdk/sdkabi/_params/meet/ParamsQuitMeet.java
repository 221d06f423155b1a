/*
 * Gathers a meeting's domain code and id, a quit type and a stop-capture flag. build() adds the
 * current user's domain code and token, read from the user options when it runs, to form a quit
 * request. The stop-capture flag is not sent; it is only read back through isStopCapture().
 */
package com.syrino.sdk.sdkabi._params.meet;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.meet.CQuitMeetingReq;

/**
 * Leaves a meeting, or with Finish ends it for everyone.
 */
public class ParamsQuitMeet extends SdkBaseParams {
    String strMeetDomainCode;
    int nMeetID;
    /**
     * Defaults to Quit, so params whose quit type is never set only leave the meeting.
     */
    QuitMeetType mQuitMeetType = QuitMeetType.Quit;
    /**
     * Defaults to true and is not written into the request.
     */
    boolean isStopCapture = true;

    public ParamsQuitMeet setQuitMeetType(QuitMeetType quitMeetType) {
        mQuitMeetType = quitMeetType;
        return this;
    }

    public ParamsQuitMeet setStopCapture(boolean stopCapture) {
        isStopCapture = stopCapture;
        return this;
    }

    public boolean isStopCapture() {
        return isStopCapture;
    }

    public ParamsQuitMeet setMeetDomainCode(String meetDomainCode) {
        strMeetDomainCode = meetDomainCode;
        return this;
    }

    public ParamsQuitMeet setMeetID(int meetID) {
        nMeetID = meetID;
        return this;
    }

    public String getMeetDomainCode() {
        return strMeetDomainCode;
    }

    public int getMeetID() {
        return nMeetID;
    }

    @Override
    public CQuitMeetingReq build() {
        CQuitMeetingReq req = new CQuitMeetingReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strMeetingDomainCode = strMeetDomainCode;
        req.nMeetingID = nMeetID;
        // Finish becomes 1; Quit, and any other value, becomes 0. For example,
        // setQuitMeetType(QuitMeetType.Finish) gives nQuitType 1.
        req.nQuitType = mQuitMeetType == QuitMeetType.Finish ? 1 : 0;
        return req;
    }
}
