/*
 * Holds the managed-video map for the talkback sub-player; it has no methods beyond its
 * constructor.
 */
package com.syrino.sdk.media.player.ext;

import com.syrino.sdk.media.player.sdk.params.base.VideoParams;

import java.util.HashMap;

public class $$TalkPlayerImpl implements TalkPlayer {
    final HashMap<Integer, VideoParams> mManaging;

    public $$TalkPlayerImpl(HashMap<Integer, VideoParams> managing) {
        mManaging = managing;
    }
}
