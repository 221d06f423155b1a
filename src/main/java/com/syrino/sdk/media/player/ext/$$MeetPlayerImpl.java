/*
 * Holds a meeting's MeetReal and the map of managed videos keyed by integer; it has no methods
 * beyond its constructor.
 */
package com.syrino.sdk.media.player.ext;

import com.syrino.sdk.media.player.sdk.params.base.VideoParams;
import com.syrino.sdk.media.player.sdk.params.meet.MeetReal;

import java.util.HashMap;

public class $$MeetPlayerImpl implements MeetPlayer {
    final MeetReal mMeet;
    final HashMap<Integer, VideoParams> mManaging;

    public $$MeetPlayerImpl(MeetReal meet, HashMap<Integer, VideoParams> managing) {
        mMeet = meet;
        mManaging = managing;
    }
}
