/*
 * Holds the two optional button flags sent by the workflow.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsActionButtons(
    val edit: Boolean?,
    val save: Boolean?
)
