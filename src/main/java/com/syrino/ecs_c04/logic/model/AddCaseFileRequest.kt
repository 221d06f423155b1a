/*
 * Immutable holder tying a file code, original name and integer sfml to a case and parent dossier.
 */
package com.syrino.ecs_c04.logic.model

class AddCaseFileRequest(
    val caseCode: String,
    val sfml: Int,
    val originalName: String,
    val fileCode: String,
    val parentDossierCode: String
)
