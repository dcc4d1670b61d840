/*
 * Wraps one ApiLink returned by the API.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.request.FieldSelection

/**
 * Response containing a single link object.
 */
data class ApiLinkResponse(
    val link: ApiLink
) : ApiResponse() {

    companion object {
        /**
         * Static to Java callers; reuses ApiLink's selection.
         */
        @JvmField
        val FIELDS: FieldSelection = ApiLink.FIELDS
    }

}
