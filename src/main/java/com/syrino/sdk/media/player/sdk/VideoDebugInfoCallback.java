/*
 * Receives a media-info response paired with the VideoParams it was requested for.
 */
package com.syrino.sdk.media.player.sdk;

import com.syrino.cmf.sdp.SdpMsgGetMediaInfoRsp;
import com.syrino.sdk.media.player.sdk.params.base.VideoParams;

public interface VideoDebugInfoCallback {
    void onGetMediaInfoSuccess(VideoParams params, SdpMsgGetMediaInfoRsp rsp);
}
