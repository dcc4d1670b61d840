/*
 * Models a workflow message: the JSON action key binds to type, and data is optional text.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsMessage(
    @Json(name = "action") val type: WorkflowAction?,
    val data: String? = null
)
