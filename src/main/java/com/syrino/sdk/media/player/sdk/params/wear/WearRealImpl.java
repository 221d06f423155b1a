package com.syrino.sdk.media.player.sdk.params.wear;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * The video of a wearable device; no screen of the app plays one.
 */
public abstract class WearRealImpl extends VideoParamsImpl {
}
