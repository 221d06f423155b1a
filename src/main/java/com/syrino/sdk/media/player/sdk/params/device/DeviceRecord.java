package com.syrino.sdk.media.player.sdk.params.device;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * A recording of a device channel; no screen of the app plays one.
 */
public abstract class DeviceRecord extends VideoParamsImpl {
}
