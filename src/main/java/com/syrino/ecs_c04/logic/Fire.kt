/*
 * Runs a suspending block in a LiveData builder and emits one Result, turning thrown exceptions
 * into failures.
 */
package com.syrino.ecs_c04.logic

import androidx.lifecycle.liveData

fun <T> fire(block: suspend () -> Result<T>) = liveData {
    val result = try {
        block()
    } catch (e: Exception) {
        Result.failure<T>(e)
    }
    emit(result)
}
