/*
 * Moshi model holding the optional JsMessage found under a JSON "detail" key.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsMessageWrapper(
    @Json(name = "detail")
    val detail: JsMessage?,
)
