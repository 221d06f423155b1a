/*
 * Bundles VerifyInfo from IdenAddressResponse with an identification code, real name and image
 * string.
 */
package com.syrino.ecs_c04.logic.model

class FaceCheckRequest(
    val verifyInfo: IdenAddressResponse.VerifyInfo,
    val identificationCode: String, val realName: String, val imgBASE64Encoder: String
)
