/*
 * Describes a device channel's live stream by four codes: domain, device, channel and stream. Each
 * code is set by its own chainable setter.
 */
package com.syrino.sdk.media.player.sdk.params.device;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * The live video of one stream of a device channel.
 */
public class DeviceReal extends VideoParamsImpl {
    String strDomainCode;
    String strDeviceCode;
    String strChannelCode;
    String strStreamCode;

    /**
     * These setters return DeviceReal, but inherited ones such as setPreview return VideoParams.
     * Within one chain, set the codes first.
     */
    public DeviceReal setDomainCode(String domainCode) {
        strDomainCode = domainCode;
        return this;
    }

    public DeviceReal setDeviceCode(String deviceCode) {
        strDeviceCode = deviceCode;
        return this;
    }

    public DeviceReal setChannelCode(String channelCode) {
        strChannelCode = channelCode;
        return this;
    }

    public DeviceReal setStreamCode(String streamCode) {
        strStreamCode = streamCode;
        return this;
    }

    public String getDomainCode() {
        return strDomainCode;
    }

    public String getDeviceCode() {
        return strDeviceCode;
    }

    public String getChannelCode() {
        return strChannelCode;
    }

    public String getStreamCode() {
        return strStreamCode;
    }
}
