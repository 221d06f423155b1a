package com.syrino.ecs_c04.logic.model

/**
 * One row of the start-up permission self-test.
 */
class SelfTestBean {
    var testName = ""
    var isLoading = false
    var isChecked = false
    var isPass = false
}
