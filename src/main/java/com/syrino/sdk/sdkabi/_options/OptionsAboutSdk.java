/*
 * Reports version information: the native core's version code from JniIntf, plus a fixed SDK
 * version name and code.
 */
package com.syrino.sdk.sdkabi._options;

import com.syrino.cmf.JniIntf;

public class OptionsAboutSdk {
    /**
     * 内核版本名, 由版本号的三个字节组成
     */
    public String jniVersionName() {
        int version = JniIntf.GetVersionCode();
        // Example: a code of 0x010203 formats as 内核 V1.2.3, and any bits above the low 24 are
        // dropped.
        return String.format("%s V%d.%d.%d", "内核", (version >> 16) & 0xFF,
                (version >> 8) & 0xFF,
                version & 0xFF);
    }

    public int jniVersionCode() {
        return JniIntf.GetVersionCode();
    }

    public String sdkVersionName() {
        return "2020.11.13_V6.0.4";
    }

    public int sdkVersionCode() {
        return 604;
    }
}
