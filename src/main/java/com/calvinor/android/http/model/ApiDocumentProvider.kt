/*
 * Holds a document provider with an optional DriveType id and a required list of categories, along
 * with the field selection used to request it.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiDocumentProvider(
        @Json(name = API_ID)
        val id: DriveType? = null,

        @Json(name = API_CATEGORIES)
        val categories: List<ApiDocumentCategory>) {
    companion object {
        private const val API_ID = "id"
        private const val API_CATEGORIES = "categories"
        /**
         * This selection is built once, with the category fields nested under "categories", and
         * getFields returns the same object on every call.
         */
        private val FIELDS = FieldSelection.builder()
                .addElement(API_ID)
                .addQualifiedElement(API_CATEGORIES, ApiDocumentCategory.getFields())
                .build()

        fun getFields(): FieldSelection {
            return FIELDS
        }
    }
}
