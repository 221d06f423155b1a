/*
 * Holds a response as a numeric code, a description and a list of Result records; every property
 * is a read-only val, and as data classes both types get equals, hashCode, toString and copy from
 * their constructor properties.
 */
package com.syrino.ecs_c04.logic.model

data class TrialResponse(
        val code: Int,
        val desc: String,
        val result: List<Result> )

{
        /**
         * Declared without inner, so a Result keeps no reference to any TrialResponse; the
         * elements of negativeFields and treeList are typed only as Any.
         */
        data class Result(
                val ah: String,
                val ajMc: String,
                val ajlxId: String,
                val ajlxMc: String,
                val ayMs: String,
                val caseCode: String,
                val entCode: String,
                val fymc: String,
                val id: Int,
                val isdel: Int,
                val ktfgCode: String,
                val ktfgMc: String,
                val ktrq: String,
                val negativeFields: List<Any>,
                val nofuzzy: Int,
                val pqjssj: String,
                val pqkssj: String,
                val roomCode: String,
                val roomName: String,
                val sjyCode: String,
                val sjyMc: String,
                val treeList: List<Any>,
                val trialCode: String,
                val tshmcs: String,
                val userCode: String
        )
}
