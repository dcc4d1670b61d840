/*
 * Describes when a post was pinned, by which user and in which community, and builds the field
 * selection used to request those details.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Kotlin property names differ from the wire keys: postedAt, postedBy and postedTo map to
 * pinnedAt, pinnedBy and pinnedIn.
 */
@JsonClass(generateAdapter = true)
data class ApiPostPinnedInCommunityDetails(
        @Json(name = API_PINNED_AT) val postedAt: Instant,
        @Json(name = API_PINNED_BY) val postedBy: ApiUser,
        @Json(name = API_PINNED_IN) val postedTo: ApiCommunity
) {

    companion object {

        private const val API_PINNED_AT = "pinnedAt"
        private const val API_PINNED_BY = "pinnedBy"
        private const val API_PINNED_IN = "pinnedIn"

        /**
         * The user and community keys are qualified with their own nested selections, so only
         * those sub-fields are requested.
         */
        private val FIELDS: FieldSelection = FieldSelection.builder()
                .addElement(API_PINNED_AT)
                .addQualifiedElement(API_PINNED_BY, ApiUser.SIMPLE_FIELDS)
                .addQualifiedElement(API_PINNED_IN, ApiCommunity.LIST_CONTENT_FIELDS)
                .build()

        fun getFields() = FIELDS
    }
}
