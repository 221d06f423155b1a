/*
 * Reports an external files root, an external SDP file and an override flag.
 */
package com.syrino.sdk.sdkabi._options.intf;

public interface OptionsCmf {
    String getExternalFilesRootDir();

    String getExternalSdpFile();

    boolean isNeedOverrideSdpFile();
}
