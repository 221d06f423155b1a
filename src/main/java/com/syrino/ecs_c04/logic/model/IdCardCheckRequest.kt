/*
 * Pairs an IdenAddressResponse.OcrInfo value with the string imgBASE64Encoder as one immutable
 * request.
 */
package com.syrino.ecs_c04.logic.model

data class IdCardCheckRequest(
    val ocrInfo:IdenAddressResponse.OcrInfo,
    val imgBASE64Encoder:String

)
