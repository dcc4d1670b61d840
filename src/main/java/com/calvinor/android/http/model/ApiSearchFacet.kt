/*
 * Describes one search facet: a list of buckets, an operator name and a source name, plus an
 * optional localized operator name. Each property is read from the JSON key held in the matching
 * private constant. Moshi finds ApiSearchFacetJsonAdapter for this class by its class name.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSearchFacet(
    @Json(name = API_BUCKETS) val buckets: List<ApiSearchBucket>,
    @Json(name = API_LOCALIZED_OPERATOR_NAME) val localizedOperatorName: LocalizedString?,
    @Json(name = API_OPERATOR_NAME) val operatorName: String,
    @Json(name = API_SOURCE_NAME) val sourceName: String
)
{
    /**
     * Companion object holding all API Json names constants.
     */
    companion object {
        private const val API_BUCKETS = "buckets"
        private const val API_LOCALIZED_OPERATOR_NAME = "localizedOperatorName"
        private const val API_OPERATOR_NAME = "operatorName"
        private const val API_SOURCE_NAME = "sourceName"
    }
}
