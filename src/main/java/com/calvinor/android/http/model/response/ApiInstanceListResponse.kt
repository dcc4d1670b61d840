/*
 * Holds one page of instances from an instance-list call, with a cursor and a more flag for
 * paging. Each property maps to a JSON key through the companion constants and may be absent.
 * FIELDS names the same keys for a FieldSelection and nests ApiInstance.FIELD_NAMES under items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

/**
 * The response of an API call for an instance list.
 */
@JsonClass(generateAdapter = true)
data class ApiInstanceListResponse(
    @Json(name = API_CALL_ID)
    val callId: String? = null,

    @Json(name = API_CURSOR)
    val cursor: String? = null,

    @Json(name = API_MORE)
    val hasMore: Boolean? = null,

    @Json(name = API_ITEMS)
    val items: List<ApiInstance>? = null
) : ApiResponse() {

    companion object {

        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_ITEMS = "items"
        private const val API_MORE = "more"

        /**
         * JvmField exposes FIELDS to Java as a static field; its keys come from the same constants
         * as the Json names, so requested and parsed fields stay aligned.
         */
        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_CALL_ID)
            .addElement(API_CURSOR)
            .addQualifiedElement(API_ITEMS, ApiInstance.FIELD_NAMES)
            .addElement(API_MORE)
            .build()
    }
}
