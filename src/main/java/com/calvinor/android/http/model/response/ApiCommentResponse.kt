/*
 * Wraps a single ApiComment as an API response, with FIELDS set to the comment detail selection.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.request.FieldSelection

data class ApiCommentResponse(val comment: ApiComment) : ApiResponse() {

    companion object {
        @JvmField
        val FIELDS: FieldSelection = ApiComment.DETAILS_COMMENT_FIELDS
    }
}
