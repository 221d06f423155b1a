package com.syrino.sdk.media.player.sdk.params.talk.inner;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * One user of a talkback; no screen of the app plays one.
 */
public abstract class TalkingUserRealImpl extends VideoParamsImpl {
}
