/*
 * Read-only holder of four required strings with no default values.
 */
package com.syrino.ecs_c04.logic.model

class VoiceBroadCastBean(val operateType: String, val voiceUrl: String,
                         val voiceContent: String, val trialCode: String
)
