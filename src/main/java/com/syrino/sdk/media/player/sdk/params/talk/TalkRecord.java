package com.syrino.sdk.media.player.sdk.params.talk;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * A recorded talkback; no screen of the app plays one.
 */
public abstract class TalkRecord extends VideoParamsImpl {
}
