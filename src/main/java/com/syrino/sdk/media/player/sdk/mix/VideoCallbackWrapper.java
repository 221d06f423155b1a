/*
 * Receives the per-video events that VideoParamsImpl relays from the player core, each tagged with
 * the VideoParams it belongs to.
 */
package com.syrino.sdk.media.player.sdk.mix;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.player.sdk.params.base.VideoParams;

/**
 * What a caller hears of one played video; each method only logs unless overridden.
 */
public class VideoCallbackWrapper {
    /**
     * params must be non-null in all three methods, since each one reads its session id for the
     * log line.
     */
    public void onSuccess(VideoParams params) {
        Logger.log("Video " + params.getSessionID() + " started");
    }

    public void onError(VideoParams params, SdkCallback.ErrorInfo errorInfo) {
        Logger.log("Video " + params.getSessionID() + " error " + errorInfo);
    }

    public void onVideoStatusChanged(VideoParams params, SdpMessageBase status) {
        // Status changes are logged at debug level, while start and error go to the regular log.
        Logger.debug("Video " + params.getSessionID() + " status " + status.GetMessageType());
    }
}
