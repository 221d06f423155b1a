/*
 * Push message type 507 whose integer status is turned into a ConnectionStatus constant on
 * request.
 */
package com.syrino.sdk.sdpmsgs.io;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyReconnectStatus extends SdpMessageNotify {
    public static final int SelfMessageId = 507;

    public int nStatus;

    public CNotifyReconnectStatus() {
        super(SelfMessageId);
    }

    public com.syrino.sdk.sdkabi._params.SdkBaseParams.ConnectionStatus getConnectionStatus() {
        // nStatus is used as an ordinal and must lie between 0 and the constant count minus one;
        // any other value throws ArrayIndexOutOfBoundsException.
        return com.syrino.sdk.sdkabi._params.SdkBaseParams.ConnectionStatus.values()[nStatus];
    }
}
