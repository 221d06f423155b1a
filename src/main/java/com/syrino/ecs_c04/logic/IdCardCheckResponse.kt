/*
 * Immutable data classes holding the result of an ID card check: card fields, fake and success
 * flags, and face geometry.
 */
package com.syrino.ecs_c04.logic

data class IdCardCheckResponse(
    val address: String,
    val birth: String,
    val card_region: List<CardRegion>,
    val config_str: String,
    val face_rect: FaceRect,
    val face_rect_vertices: List<FaceRectVertice>,
    val identificationCode: String,
    val is_fake: Boolean,
    val name: String,
    val nationality: String,
    val num: String,
    val realName: String,
    val request_id: String,
    val sex: String,
    val success: Boolean
) {
    /**
     * Integer point; a list of these outlines the card region.
     */
    data class CardRegion(
        val x: Int,
        val y: Int
    )

    /**
     * Face box given as a rotation angle plus double-valued center and size, not as corners.
     */
    data class FaceRect(
        val angle: Double,
        val center: Center,
        val size: Size
    )

    /**
     * Same shape as CardRegion but a separate type, so the two lists cannot be mixed.
     */
    data class FaceRectVertice(
        val x: Int,
        val y: Int
    )

    data class Center(
        val x: Double,
        val y: Double
    )

    data class Size(
        val height: Double,
        val width: Double
    )
}
