/*
 * Wraps a single ApiCommunity as an API response, with FIELDS reusing the community list-content
 * selection.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.request.FieldSelection

data class ApiCommunityResponse(val community: ApiCommunity) : ApiResponse() {

    companion object {
        @JvmField
        val FIELDS: FieldSelection = ApiCommunity.LIST_CONTENT_FIELDS
    }
}
