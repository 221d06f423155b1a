/*
 * Builds paths under the app's external files directory "cmf" and uses SharedPreferences to decide
 * when the stored sdp file must be overwritten.
 */
package com.syrino.sdk.sdkabi._options;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._options.intf.OptionsCmf;

import java.io.File;

public class OptionsCmfImpl implements OptionsCmf {
    protected OptionsCmfImpl() {
    }

    @Override
    public String getExternalFilesRootDir() {
        return HYClient.getContext().getExternalFilesDir("cmf").getAbsolutePath();
    }

    @Override
    public String getExternalSdpFile() {
        String mSdpFileDir = getExternalFilesRootDir() + File.separator + "conf" + File.separator;
        // The result of mkdirs is ignored, so the path is returned even if the directories could
        // not be created.
        new File(mSdpFileDir).mkdirs(); //创建文件夹
        return mSdpFileDir + CONFIG_FILE;
    }

    /**
     * 保存的版本号与当前SDK版本不同时需要覆盖sdp文件, 并记录当前版本
     */
    @Override
    public boolean isNeedOverrideSdpFile() {
        // A missing key reads as -1, so the first run, or any stored value other than 604, returns
        // true once; commit then stores 604 so later calls return false.
        if (sp.getInt("VERSION", -1) != 604) {
            sp.edit().putInt("VERSION", 604).commit();
            return true;
        } else {
            return false;
        }
    }

    final static String CONFIG_FILE = "sdp.db";
    /**
     * Initialized at construction, so HYClient.getContext() must be available by then.
     */
    SharedPreferences sp = HYClient.getContext()
            .getSharedPreferences("MBESdk", Context.MODE_PRIVATE);
}
