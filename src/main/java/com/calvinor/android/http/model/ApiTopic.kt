/*
 * Models an API topic: a required string id and a localized name, read by Moshi from the keys id
 * and name.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTopic(

    @Json(name = "id")
    val id: String,

    @Json(name = "name")
    val name: ApiLocalizedValue

) {
    companion object {
        private const val API_ID = "id"
        private const val API_NAME = "name"
    }
}
