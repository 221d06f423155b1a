package com.syrino.sdk.media.player.sdk.params.talk;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * The videos of a live talkback; no screen of the app plays one.
 */
public abstract class TalkReal extends VideoParamsImpl {
}
