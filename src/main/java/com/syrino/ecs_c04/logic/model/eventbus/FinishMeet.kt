package com.syrino.ecs_c04.logic.model.eventbus

/**
 * The platform ended the trial: the hearing screen leaves its meeting.
 */
class FinishMeet
