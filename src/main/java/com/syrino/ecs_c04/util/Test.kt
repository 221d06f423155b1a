/*
 * Prints divisionSaveTwoDecimals(48, 100), expected to be 0.48, as a quick check.
 */
package com.syrino.ecs_c04.util

fun main() {

    var s = ECSUtils.divisionSaveTwoDecimals(48L, 100L)

    println(s)

}
