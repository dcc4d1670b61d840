/*
 * Describes a localized document as decoded from API JSON, with every property nullable and most
 * defaulting to null, and declares in FIELDS the field selection sent to the API to request those
 * properties. Nested content and properties selections come from ApiDocumentFile and
 * ApiLocalizedDocumentProperties, so their requested sub-fields are defined alongside those types.
 * The id accessor picks whichever of three identifier keys the response filled.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Localized document
 */
@JsonClass(generateAdapter = true)
data class ApiLocalizedDocument(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_CREATED_AT) val creationDate: Instant? = null,
    @Json(name = API_DESCRIPTION) val description: LocalizedString? = null,
    @Json(name = API_DOC_PATH) val docPath: String? = null,
    @Json(name = API_CONTENT) val documentFiles: List<ApiDocumentFile>?,
    @Json(name = API_INSTANCE) val instanceId: String? = null,
    @Json(name = API_NAME) val name: LocalizedString? = null,
    @Json(name = API_PROPERTIES) val properties: ApiLocalizedDocumentProperties? = null,
    @Json(name = API_SOURCE) val provider: DriveType? = null,
    @Json(name = API_THUMBNAIL) val thumbnail: LocalizedString? = null,
    @Json(name = API_UPDATED_AT) val updateDate: Instant? = null
) {

    companion object {

        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        /**
         * Content is requested with the nested field list of ApiDocumentFile rather than as a
         * plain element.
         */
        private const val API_CONTENT = "content"
        private const val API_CREATED_AT = "createdAt"
        private const val API_DESCRIPTION = "description"
        private const val API_DOC_PATH = "docPath"
        private const val API_INSTANCE = "instance"
        private const val API_IS_FOLDER = "isFolder"
        private const val API_NAME = "name"
        private const val API_PROPERTIES = "properties"
        private const val API_SOURCE = "source"
        private const val API_THUMBNAIL = "thumbnail"
        private const val API_UPDATED_AT = "updatedAt"

        /**
         * The fields to select in the Api for a localized document
         */
        @JvmField
        val FIELDS = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addQualifiedElement(API_CONTENT, ApiDocumentFile.fields)
            .addElement(API_CREATED_AT)
            .addElement(API_DESCRIPTION)
            .addElement(API_DOC_PATH)
            .addElement(API_INSTANCE)
            .addElement(API_IS_FOLDER)
            .addElement(API_NAME)
            .addQualifiedElement(API_PROPERTIES, ApiLocalizedDocumentProperties.FIELDS)
            .addElement(API_SOURCE)
            .addElement(API_THUMBNAIL)
            .addElement(API_UPDATED_AT)
            .build()
    }

    /**
     * Excluded from JSON, it returns the first non-null of _id, _uid and _uuid, so a document with
     * only uuid set yields that value. It throws IllegalArgumentException when all three are null.
     */
    @Json(ignore = true)
    val id: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)
}
