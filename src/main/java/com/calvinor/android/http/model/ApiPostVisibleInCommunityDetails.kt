/*
 * Holds when a post was posted, which user posted it and which community it went to, all three
 * required, along with the field selection a request uses to fetch them.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPostVisibleInCommunityDetails(
    @Json(name = ApiPostVisibleInCommunityDetails.API_POSTED_AT_DATE) val postedAtDate: Instant,
    @Json(name = ApiPostVisibleInCommunityDetails.API_POSTED_BY) val postedBy: ApiUser,
    @Json(name = ApiPostVisibleInCommunityDetails.API_POSTED_TO) val postedTo: ApiCommunity
) {

    companion object {

        /**
         * Asks for the user's and the community's sub-fields nested under postedBy and postedTo.
         * ApiCommunity.LIST_CONTENT_FIELDS is read once, when this companion initialises.
         */
        private val FIELDS = FieldSelection.builder()
            .addElement(API_POSTED_AT_DATE)
            .addQualifiedElement(API_POSTED_BY, ApiUser.SIMPLE_FIELDS)
            .addQualifiedElement(API_POSTED_TO, ApiCommunity.LIST_CONTENT_FIELDS)
            .build()

        /**
         * Compile-time constants are inlined, so FIELDS can use them even though they are declared
         * after it.
         */
        private const val API_POSTED_AT_DATE = "postedAt"
        private const val API_POSTED_BY = "postedBy"
        private const val API_POSTED_TO = "postedTo"

        @JvmStatic
        val fields: FieldSelection
            get() = FIELDS
    }
}
