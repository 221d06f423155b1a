package com.syrino.sdk.media.player.sdk.params.talk.trunkchannel;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * A trunk channel of a talkback; no screen of the app plays one.
 */
public abstract class TrunkChannelRealImpl extends VideoParamsImpl {
}
