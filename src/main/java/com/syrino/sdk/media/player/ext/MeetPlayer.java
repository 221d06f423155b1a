package com.syrino.sdk.media.player.ext;

/**
 * The videos of one meeting.
 */
public interface MeetPlayer {
}
