/*
 * Holds encryption state as plain get/set pairs: a bind flag, a password, an initialisation
 * result, a software-mode flag and the last capture session, with every setter returning void.
 */
package com.syrino.sdk.sdkabi._options.intf;

import com.syrino.sdk.sdkabi._model.EncryptCaptureSession;

public interface OptionsEncrypt {

    void setEncryptBind(boolean encryptBind);


    boolean isEncryptBind();


    String getEncryptPsw();

    void setEncryptPsw(String pwd);


    void setEncryptInit(boolean isinit);


    boolean isEncryptInitSuccess();


    void setSoftwareEncrypt(boolean isSoftware);

    boolean isSoftwareEncrypt();

    void setLastCaptureSession(EncryptCaptureSession session);

    EncryptCaptureSession getLastCaptureSession();

}
