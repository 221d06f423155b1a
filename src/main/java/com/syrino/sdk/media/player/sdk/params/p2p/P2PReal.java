package com.syrino.sdk.media.player.sdk.params.p2p;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * A video played straight from a peer; no screen of the app plays one.
 */
public abstract class P2PReal extends VideoParamsImpl {
}
