/*
 * Maps a static navigation response with a required type and optional callId and children, and
 * exposes FIELDS, a selection of those same JSON keys.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiStaticNavigationNode
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiStaticNavigationResponse(
    @Json(name = API_CALL_ID) val callId: String?,
    @Json(name = API_TYPE) val type: String,
    @Json(name = API_CHILDREN) val children: List<ApiStaticNavigationNode>?
) : ApiResponse() {

    companion object {
        
        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder().apply {
            addElement(API_CALL_ID)
            addElement(API_TYPE)
            addElement(API_CHILDREN)
        }.build()
        
        /**
         * Const values are inlined at compile time, so the FIELDS initializer above sees them
         * despite being declared later.
         */
        private const val API_CALL_ID = "callId"
        private const val API_TYPE = "type"
        private const val API_CHILDREN = "children"
    }
}
