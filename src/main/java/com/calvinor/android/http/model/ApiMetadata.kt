/*
 * Carries the optional creation and update times of an API object, read from the "createTime" and
 * "updateTime" JSON keys, both defaulting to null.
 */
package com.calvinor.android.http.model

import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMetadata(
    @Json(name = API_CREATE_TIME)
    val createTime: Instant? = null,

    @Json(name = API_UPDATE_TIME)
    val updateTime: Instant? = null
) {

    companion object {

        private const val API_CREATE_TIME = "createTime"

        private const val API_UPDATE_TIME = "updateTime"
    }
}
