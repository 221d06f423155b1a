/*
 * Models a response with a status code, a description and a result that bundles two proxy URLs
 * with OCR and verification settings.
 */
package com.syrino.ecs_c04.logic.model

import java.io.Serializable

data class IdenAddressResponse(val code: Int, val desc: String, val result: Result) :
    Serializable {

    /**
     * Every nested type implements Serializable, because Java serialization of the outer response
     * throws NotSerializableException when any object it reaches is not Serializable.
     */
    data class VerifyInfo(val aliyunFaceCheckEnable: String,
                          val aliyunVerifyMaterialAccessKeyId: String,
                          val aliyunVerifyMaterialRegionId: String,
                          val aliyunVerifyMaterialSceneId: String,
                          val aliyunVerifyMaterialSecret: String):Serializable

    data class OcrInfo(val aliyunOcrIdCardAppCode: String, val aliyunOcrIdCardOcrUrl: String):Serializable

    data class Result(val faceWebServiceProxyUrl: String,
                      val ocrInfo: OcrInfo,
                      val ocrWebServiceProxyUrl: String,
                      val verifyInfo: VerifyInfo):Serializable
}
