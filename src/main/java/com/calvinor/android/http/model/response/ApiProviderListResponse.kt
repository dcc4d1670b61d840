/*
 * Models the provider-list response as a Moshi data class; both fields default to null, so a key
 * missing from the JSON leaves its field null.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiDocumentProvider
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Shape of the response listing the document providers.
 */
@JsonClass(generateAdapter = true)
data class ApiProviderListResponse(

    @Json(name = API_CALL_ID)
    val callId: String? = null,

    @Json(name = API_PROVIDERS)
    val providers: List<ApiDocumentProvider>? = null

) : ApiResponse() {

    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_PROVIDERS = "providers"

        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_CALL_ID)
            .addQualifiedElement(API_PROVIDERS, ApiDocumentProvider.getFields())
            .build()
    }
}
