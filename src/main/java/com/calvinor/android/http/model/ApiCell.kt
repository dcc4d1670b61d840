/*
 * JSON model for a cell holding an optional list of components; the list defaults to null when
 * absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCell(
    @Json(name = API_COMPONENTS) val components: List<ApiComponent>? = null
) {

    companion object {
        private const val API_COMPONENTS = "components"
    }
}
