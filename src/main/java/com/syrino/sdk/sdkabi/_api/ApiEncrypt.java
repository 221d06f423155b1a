/*
 * Declares the SDK's encryption operations as a single interface of annotated method signatures.
 * Each method names an ability class through @AbilityProvider, may take one parameter object
 * tagged @AbilityParam("param"), takes one callback tagged @AbilityCallback, and returns an
 * SdkCaller. The operations are setup and teardown, registration, ID assignment, text and file
 * encryption, password change, key destroy and update, bind and unbind, external password check,
 * session start and stop, IM reset, and a key-expiry subscription. The response message a caller
 * receives is set by the generic argument of each method's callback, not by the return type.
 */
package com.syrino.sdk.sdkabi._api;

import com.syrino.cmf.sdp.SdpMessageCmCtrlRsp;
import com.syrino.cmf.sdp.SdpMessageCmExitRsp;
import com.syrino.cmf.sdp.SdpMessageCmGetCallIdRsp;
import com.syrino.cmf.sdp.SdpMessageCmInitRsp;
import com.syrino.cmf.sdp.SdpMessageCmKeyExpiredNotify;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMRsp;
import com.syrino.cmf.sdp.SdpMessageCmRegisterUserRsp;
import com.syrino.cmf.sdp.SdpMessageCmStartSessionRsp;
import com.syrino.cmf.sdp.SdpMessageCmStopSessionRsp;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityParam;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.sdkabi._params.encrypt.AbilityConvertEncryptFile;
import com.syrino.sdk.sdkabi._params.encrypt.AbilityEncryptVerifyExternPwd;
import com.syrino.sdk.sdkabi._params.encrypt.AbilityLocalEncryptFile;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsConvertEncryptFile;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsConvertEncryptTextMsg;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptAssignID;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptChangePsw;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptFile;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptInit;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptRegister;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptResetIm;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptSecretKeyDestroy;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptSecretKeyUpdate;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptStartSession;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptStopSession;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptTextMsg;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptUnInit;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptVerifyExternPwd;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsLocalEncryptFile;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsLocalEncryptTextMsg;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityConvertEncryptTextMsg;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptAssignID;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptBind;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptChangePsw;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptFile;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptInit;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptInitAndRegister;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptKeyExpired;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptRegister;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptResetIm;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptSecretKeyDestroy;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptSecretKeyUpdate;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptStartSession;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptStopSession;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptTextMsg;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptUnInit;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityEncryptUnbind;
import com.syrino.sdk.sdkabi.abilities.encrypt.AbilityLocalEncryptTextMsg;
import com.syrino.sdk.sdkabi.abilities.encrypt.ParamsEncryptUnbind;
import com.syrino.sdk.sdpmsgs.encrypt.CCmChangePwdRsp;

/**
 * The methods have no bodies, and their annotations are the only link between a method, its
 * ability class and its arguments. So a renamed annotation value or a swapped provider class
 * changes what a call is bound to, even though the code still compiles.
 */
public interface ApiEncrypt {
    /**
     * sdk初始化
     * @param realParams ParamsEncryptInit
     * @param callback SdkCallback<SdpMessageCmInitRsp>
     * @return SdkCaller
     */
    @AbilityProvider(AbilityEncryptInit.class)
    SdkCaller encryptInit(
            @AbilityParam("param") ParamsEncryptInit realParams,
            @AbilityCallback SdkCallback<SdpMessageCmInitRsp> callback);

    /**
     * Takes the same ParamsEncryptInit as encryptInit. Its callback, however, is typed for
     * SdpMessageCmRegisterUserRsp, the response encryptRegister delivers, not the init response.
     */
    @AbilityProvider(AbilityEncryptInitAndRegister.class)
    SdkCaller encryptInitAndRegister(
            @AbilityParam("param") ParamsEncryptInit realParams,
            @AbilityCallback SdkCallback<SdpMessageCmRegisterUserRsp> callback);

    /**
     * register
     * @param realParams ParamsEncryptRegister
     * @param callback SdkCallback<SdpMessageCmRegisterUserRsp>
     * @return SdkCaller
     */
    @AbilityProvider(AbilityEncryptRegister.class)
    SdkCaller encryptRegister(
            @AbilityParam("param") ParamsEncryptRegister realParams,
            @AbilityCallback SdkCallback<SdpMessageCmRegisterUserRsp> callback);

    /**
     * uninit sdk
     * @param realParams ParamsEncryptUnInit
     * @param callback SdkCallback<SdpMessageCmExitRsp>
     */
    @AbilityProvider(AbilityEncryptUnInit.class)
    SdkCaller encryptUnInit(
            @AbilityParam("param") ParamsEncryptUnInit realParams,
            @AbilityCallback SdkCallback<SdpMessageCmExitRsp> callback);

    /**
     * The result of this call arrives as SdpMessageCmGetCallIdRsp.
     */
    @AbilityProvider(AbilityEncryptAssignID.class)
    SdkCaller encryptAssignID(
            @AbilityParam("param") ParamsEncryptAssignID realParams,
            @AbilityCallback SdkCallback<SdpMessageCmGetCallIdRsp> callback);

    /**
     * The local variant takes its own parameter type, ParamsLocalEncryptTextMsg. The text and file
     * methods from here through convertEncryptFile all report through SdpMessageCmProcessIMRsp.
     */
    @AbilityProvider(AbilityLocalEncryptTextMsg.class)
    SdkCaller localEncryptTextMsg(
            @AbilityParam("param") ParamsLocalEncryptTextMsg realParams,
            @AbilityCallback SdkCallback<SdpMessageCmProcessIMRsp> callback);

    /**
     * Differs from localEncryptTextMsg only in its provider class and parameter type. The callback
     * type is the same.
     */
    @AbilityProvider(AbilityEncryptTextMsg.class)
    SdkCaller encryptTextMsg(
            @AbilityParam("param") ParamsEncryptTextMsg realParams,
            @AbilityCallback SdkCallback<SdpMessageCmProcessIMRsp> callback);

    /**
     * File counterpart of localEncryptTextMsg, with the same callback type.
     */
    @AbilityProvider(AbilityLocalEncryptFile.class)
    SdkCaller localEncryptFile(
            @AbilityParam("param") ParamsLocalEncryptFile realParams,
            @AbilityCallback SdkCallback<SdpMessageCmProcessIMRsp> callback);

    /**
     * File counterpart of encryptTextMsg. Its parameter is ParamsEncryptFile.
     */
    @AbilityProvider(AbilityEncryptFile.class)
    SdkCaller encryptFile(
            @AbilityParam("param") ParamsEncryptFile realParams,
            @AbilityCallback SdkCallback<SdpMessageCmProcessIMRsp> callback);

    /**
     * The convert variant of text encryption has a dedicated provider and parameter type. It still
     * answers with SdpMessageCmProcessIMRsp.
     */
    @AbilityProvider(AbilityConvertEncryptTextMsg.class)
    SdkCaller convertEncryptTextMsg(
            @AbilityParam("param") ParamsConvertEncryptTextMsg realParams,
            @AbilityCallback SdkCallback<SdpMessageCmProcessIMRsp> callback);

    /**
     * File counterpart of convertEncryptTextMsg.
     */
    @AbilityProvider(AbilityConvertEncryptFile.class)
    SdkCaller convertEncryptFile(
            @AbilityParam("param") ParamsConvertEncryptFile realParams,
            @AbilityCallback SdkCallback<SdpMessageCmProcessIMRsp> callback);

    /**
     * Unlike the other methods, its callback type, CCmChangePwdRsp, comes from the sdpmsgs encrypt
     * package rather than cmf.sdp.
     */
    @AbilityProvider(AbilityEncryptChangePsw.class)
    SdkCaller changeEncryptPsw(
            @AbilityParam("param") ParamsEncryptChangePsw realParams,
            @AbilityCallback SdkCallback<CCmChangePwdRsp> callback);

    /**
     * Reports through SdpMessageCmCtrlRsp, the generic control response. secretKeyUpdate,
     * encryptBind, encryptUnbind, localSecretKeyDestroy, encryptVerifyExternPwd and encryptResetIm
     * use it too.
     */
    @AbilityProvider(AbilityEncryptSecretKeyDestroy.class)
    SdkCaller secretKeyDestroy(
            @AbilityParam("param") ParamsEncryptSecretKeyDestroy realParams,
            @AbilityCallback SdkCallback<SdpMessageCmCtrlRsp> callback);

    /**
     * Shares the control response type with secretKeyDestroy but uses its own provider and
     * parameter type.
     */
    @AbilityProvider(AbilityEncryptSecretKeyUpdate.class)
    SdkCaller secretKeyUpdate(
            @AbilityParam("param") ParamsEncryptSecretKeyUpdate realParams,
            @AbilityCallback SdkCallback<SdpMessageCmCtrlRsp> callback);

    @AbilityProvider(AbilityEncryptBind.class)
    SdkCaller encryptBind(
            @AbilityCallback SdkCallback<SdpMessageCmCtrlRsp> callback);

    /**
     * Its parameter type ParamsEncryptUnbind is imported from the abilities encrypt package, not
     * the _params encrypt package used by most other parameters.
     */
    @AbilityProvider(AbilityEncryptUnbind.class)
    SdkCaller encryptUnbind(
            @AbilityParam("param")ParamsEncryptUnbind realParams,
            @AbilityCallback SdkCallback<SdpMessageCmCtrlRsp> callback);

    /**
     * Uses SdkNotifyCallback instead of SdkCallback, and it takes no parameter object. Its
     * callback is typed for SdpMessageCmKeyExpiredNotify, a notification message, rather than a
     * response.
     */
    @AbilityProvider(AbilityEncryptKeyExpired.class)
    SdkCaller observeEncryptKeyExpired(
            @AbilityCallback SdkNotifyCallback<SdpMessageCmKeyExpiredNotify> callback);

    /**
     * Names the same provider class, AbilityEncryptSecretKeyDestroy, and the same parameter type
     * as secretKeyDestroy. Within this interface the two methods differ only by name.
     */
    @AbilityProvider(AbilityEncryptSecretKeyDestroy.class)
    SdkCaller localSecretKeyDestroy(
            @AbilityParam("param") ParamsEncryptSecretKeyDestroy realParams,
            @AbilityCallback SdkCallback<SdpMessageCmCtrlRsp> callback);

    /**
     * Checks an external password given in ParamsEncryptVerifyExternPwd. The outcome is reported
     * through the control response.
     */
    @AbilityProvider(AbilityEncryptVerifyExternPwd.class)
    SdkCaller encryptVerifyExternPwd(
            @AbilityParam("param")ParamsEncryptVerifyExternPwd realParams,
            @AbilityCallback SdkCallback<SdpMessageCmCtrlRsp> callback);

    /**
     * The callback is typed for SdpMessageCmStartSessionRsp.
     */
    @AbilityProvider(AbilityEncryptStartSession.class)
    SdkCaller encryptStartSession(
            @AbilityParam("param") ParamsEncryptStartSession realParams,
            @AbilityCallback SdkCallback<SdpMessageCmStartSessionRsp> callback);

    /**
     * Mirrors encryptStartSession with its own parameter type. It answers with
     * SdpMessageCmStopSessionRsp.
     */
    @AbilityProvider(AbilityEncryptStopSession.class)
    SdkCaller encryptStopSession(
            @AbilityParam("param") ParamsEncryptStopSession realParams,
            @AbilityCallback SdkCallback<SdpMessageCmStopSessionRsp> callback);

    /**
     * Takes ParamsEncryptResetIm and reports through the control response SdpMessageCmCtrlRsp.
     */
    @AbilityProvider(AbilityEncryptResetIm.class)
    SdkCaller encryptResetIm(
            @AbilityParam("param") ParamsEncryptResetIm realParams,
            @AbilityCallback SdkCallback<SdpMessageCmCtrlRsp> callback);
}
