/*
 * Describes a document category with an optional content folder id, a required pick flag and root
 * path, and optional serialized properties; it also names the fields to request for it.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiDocumentCategory (
    @Json(name = API_ID)
    val id: ContentFolder? = null,
    @Json(name = API_CAN_PICK)
    val canPick: Boolean,
    @Json(name = API_ROOT_PATH)
    val rootPath: String,
    @Json(name = API_SERIALIZED_PROPERTIES)
    val serializedProperties: String? = null
) {

    companion object {

        private const val API_ID = "id"
        private const val API_CAN_PICK = "canPick"
        private const val API_ROOT_PATH = "rootPath"
        private const val API_SERIALIZED_PROPERTIES = "serializedProperties"

        private val FIELDS: FieldSelection = FieldSelection.builder()
                .addElement(API_ID)
                .addElement(API_CAN_PICK)
                .addElement(API_ROOT_PATH)
                .addElement(API_SERIALIZED_PROPERTIES)
                .build()

        /**
         * FIELDS is private, so Java and Kotlin callers read it through this static getter.
         */
        @JvmStatic
        fun getFields(): FieldSelection {
            return FIELDS
        }
    }
}
