/*
 * Wraps one ApiPost from an API response.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.request.FieldSelection

data class ApiPostResponse(
    val post: ApiPost
) : ApiResponse() {
    companion object {
        /**
         * Static for Java; uses the post's detailed field selection.
         */
        @JvmField
        val FIELDS: FieldSelection = ApiPost.DETAILS_POST_FIELDS
    }
}
