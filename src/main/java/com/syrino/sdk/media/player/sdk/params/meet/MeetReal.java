package com.syrino.sdk.media.player.sdk.params.meet;

import com.syrino.sdk.media.player.sdk.params.base.VideoParams;

/**
 * The mixed video of a meeting.
 */
public interface MeetReal extends VideoParams {
}
