/*
 * Holds encryption state as plain fields: bind and init flags, a key string, a software-encryption
 * flag and the last capture session. Each field is exposed through a getter and a setter, with no
 * validation and no native calls.
 */
package com.syrino.sdk.sdkabi._options;

import com.syrino.sdk.sdkabi._model.EncryptCaptureSession;
import com.syrino.sdk.sdkabi._options.intf.OptionsEncrypt;

public class OptionsEncryptImpl implements OptionsEncrypt {
    boolean mEncryptBind;
    boolean mEncryptInit;
    String mEncryptPsw;
    boolean mSoftwareEncrypt;
    /**
     * Not set in the constructor, so getLastCaptureSession returns null until
     * setLastCaptureSession is called.
     */
    EncryptCaptureSession mLastCaptureSession;

    public OptionsEncryptImpl() {
        mEncryptBind = false;
        mEncryptInit = false;
        mEncryptPsw = "";
        mSoftwareEncrypt = false;
    }

    @Override
    public void setEncryptBind(boolean bind) {
        mEncryptBind = bind;
    }

    @Override
    public boolean isEncryptBind() {
        return mEncryptBind;
    }

    @Override
    public void setEncryptInit(boolean bInit) {
        mEncryptInit = bInit;
    }

    @Override
    public boolean isEncryptInitSuccess() {
        // Reports only the flag stored by setEncryptInit; nothing in this class checks that
        // initialization actually happened.
        return mEncryptInit;
    }

    @Override
    public EncryptCaptureSession getLastCaptureSession() {
        return mLastCaptureSession;
    }

    @Override
    public void setLastCaptureSession(EncryptCaptureSession mEncryptCaptureSession) {
        mLastCaptureSession = mEncryptCaptureSession;
    }

    @Override
    public void setEncryptPsw(String key) {
        mEncryptPsw = key;
    }

    @Override
    public String getEncryptPsw() {
        return mEncryptPsw;
    }

    @Override
    public void setSoftwareEncrypt(boolean open) {
        mSoftwareEncrypt = open;
    }

    @Override
    public boolean isSoftwareEncrypt() {
        return mSoftwareEncrypt;
    }
}
