/*
 * Read-only holder of a name, size text, progress and upload status.
 */
package com.syrino.ecs_c04.logic.model

class UploadFileBean(val name: String, val size: String, val progress: Int, val uploadStatus: Int)
