/*
 * Models the workflow's display configuration; the action_buttons key maps to actionButtons.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsDataConfiguration(
    @Json(name = "action_buttons") val actionButtons: JsActionButtons?,
    val title: String?
)
