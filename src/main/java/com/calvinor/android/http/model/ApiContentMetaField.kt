/*
 * Holds a JSON object with optional enable and name fields, each null when absent; Moshi generates
 * its adapter.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiContentMetaField(
    @Json(name = API_ENABLE)
    val enable: Boolean? = null,

    @Json(name = API_NAME)
    val name: String? = null
) {
    companion object {
        private const val API_ENABLE = "enable"
        private const val API_NAME = "name"
    }
}
