package com.syrino.sdk.media.player.sdk.params.meet;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * The mixed video of a meeting; no screen of the app plays one.
 */
public abstract class MeetRealImpl extends VideoParamsImpl implements MeetReal {
}
