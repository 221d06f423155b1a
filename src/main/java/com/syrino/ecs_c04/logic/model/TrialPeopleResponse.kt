/*
 * Holds a response made of a numeric code, a text description and a list of nested Result records,
 * and has no behaviour of its own. Because both types are data classes, they get value-based
 * equals, hashCode, toString, copy and componentN functions, so two instances with equal fields
 * compare equal.
 */
package com.syrino.ecs_c04.logic.model

/**
 * Every property is a read-only val with a non-nullable type and no default, so each value must be
 * supplied at construction. An empty result list is allowed and holds no records.
 */
data class TrialPeopleResponse(
        val code: Int,
        val desc: String,
        val result: List<Result>
) {
    /**
     * Nested rather than inner, so a Result keeps no reference to its enclosing response. Most
     * fields are String or Int, and bdje is Long. password is Any, and negativeFields and treeList
     * are List<Any>, so their contents carry no type checking and callers must cast them.
     */
    data class Result(
            val address: String,
            val ah: String,
            val ajMc: String,
            val ajlxId: String,
            val ajlxMc: String,
            val ayId: String,
            val ayMs: String,
            val bdje: Long,
            val caseCode: String,
            val cbbmCode: String,
            val cbbmMc: String,
            val cbrCode: String,
            val cbrMc: String,
            val createTime: String,
            val createUserId: Int,
            val domainCode: String,
            val email: String,
            val entCode: String,
            val fymc: String,
            val id: Int,
            val idNumber: String,
            val idType: Int,
            val imgUrl: String,
            val ischarge: Int,
            val isdel: Int,
            val jobCode: String,
            val ktfgCode: String,
            val ktfgMc: String,
            val ktrq: String,
            val loginName: String,
            val mobilePhone: String,
            val name: String,
            val negativeFields: List<Any>,
            val nofuzzy: Int,
            val partyId: Int,
            val partyTrialCode: String,
            val password: Any,
            val pqjssj: String,
            val pqkssj: String,
            val priority: Int,
            val roomCode: String,
            val roomName: String,
            val sex: Int,
            val sjyCode: String,
            val sjyMc: String,
            val ssdwMc: String,
            val treeList: List<Any>,
            val trialCode: String,
            val trialRole: String,
            val tscyCode: String,
            val updateTime: String,
            val updateUserId: Int,
            val userCode: String,
            val userDepCode: String,
            val userParams: String,
            val userServiceType: String,
            val userType: Int
    )
}
