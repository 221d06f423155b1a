package com.syrino.sdk.sdkabi._options;

/**
 * The signalling server set at login; the key server of the encryption module is the same host.
 */
public class OptionsNetworkImpl {
    String strIp;
    int nPort;

    protected OptionsNetworkImpl() {
    }

    public OptionsNetworkImpl setAddress(String ip, int port) {
        strIp = ip;
        nPort = port;
        return this;
    }

    public String getIp() {
        return strIp;
    }

    public int getPort() {
        return nPort;
    }

    public String getEncryptIP() {
        return strIp;
    }

    public int getEncryptPort() {
        return nPort;
    }
}
