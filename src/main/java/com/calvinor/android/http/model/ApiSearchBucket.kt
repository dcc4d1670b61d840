/*
 * One search result bucket, read and written by a Moshi adapter generated from @JsonClass. Every
 * field is nullable, so a missing key yields null.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchBucket(
    @Json(name = ApiSearchBucket.API_COUNT) val count: Int?,
    @Json(name = ApiSearchBucket.API_LABEL) val label: LocalizedString?,
    @Json(name = ApiSearchBucket.API_PERCENTAGE) val percentage: Int?,
    @Json(name = ApiSearchBucket.API_SELECTED) val selected: Boolean?,
    @Json(name = ApiSearchBucket.API_VALUE) val value: String?
) {

    companion object {
        private const val API_COUNT = "count"
        private const val API_LABEL = "label"
        private const val API_PERCENTAGE = "percentage"
        private const val API_SELECTED = "selected"
        private const val API_VALUE = "value"

    }

}
