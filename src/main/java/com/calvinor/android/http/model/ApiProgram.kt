/*
 * Holds a program's id and localized name, both required, for Moshi JSON conversion.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiProgram(
    @Json(name = API_ID) val id: String,
    @Json(name = API_NAME) val name: ApiLocalizedValue
) {
    private companion object {
        private const val API_ID = "id"
        private const val API_NAME = "name"
    }
}
