/*
 * Models a list of tree nodes; each node pairs display, counting and selection fields with one Obj
 * that holds one person's codes, unit name, role and status values.
 */
package com.syrino.ecs_c04.logic.model

data class TrialAllPeopleBean(
    val treeList: List<Tree>
) {
    /**
     * Nested children in this node's treeList are typed as Any, so only the top-level list carries
     * the Tree type.
     */
    data class Tree(
        val className: String,
        val dataType: String,
        val hasChild: Boolean,
        val id: String,
        val img: String,
        val label: String,
        val name: String,
        val noSelectCount: Int,
        val obj: Obj,
        val pid: String,
        val selected: Boolean,
        val selectedCount: Int,
        val sortTime: Int,
        val treeList: List<Any>
    )

    data class Obj(
        val checkuseridStatus: Int,
        val domainCode: String,
        val faceStatus: Int,
        val name: String,
        val ocrStatus: Int,
        val ssdwMc: String,
        val trialRole: String,
        val userCode: String
    )
}
