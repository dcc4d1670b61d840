/*
 * Holds an instance's required id and optional localized name, mapped to the JSON keys id and
 * name; name defaults to null when absent.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiInstanceDetails(
    @Json(name = API_ID)
    val id: String,

    @Json(name = API_NAME)
    val name: LocalizedString? = null
) {
    companion object {
        private const val API_ID = "id"
        private const val API_NAME = "name"
    }
}
