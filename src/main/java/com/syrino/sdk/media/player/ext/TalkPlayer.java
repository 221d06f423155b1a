package com.syrino.sdk.media.player.ext;

/**
 * The videos of a talkback.
 */
public interface TalkPlayer {
}
