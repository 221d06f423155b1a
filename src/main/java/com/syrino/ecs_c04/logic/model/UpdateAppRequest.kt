package com.syrino.ecs_c04.logic.model

// req
class UpdateAppRequest(
    val softCode: String
)
