/*
 * Maps one file of a media entry: its id, size, language, MIME type, URLs and a stored value or
 * blob key. The JSON keys are private constants shared by the @Json names and a FieldSelection.
 * Moshi reads and writes this class through ApiMediaFileJsonAdapter. getValueOrBlobKey resolves
 * which of the two content fields callers should use.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Every property defaults to null, so a JSON object missing any key still produces an instance.
 */
@JsonClass(generateAdapter = true)
data class ApiMediaFile(
    @Json(name = API_FILE_ID)
    val fileId: String? = null,
    @Json(name = API_HEIGHT)
    val height: Int? = null,
    @Json(name = API_LANG)
    val lang: String? = null,
    @Json(name = API_MIME_TYPE)
    val mimeType: String? = null,
    @Json(name = API_NAME)
    val name: String? = null,
    @Json(name = API_SERVING_URL)
    val servingUrl: String? = null,
    @Json(name = API_TYPE)
    val type: String? = null,
    @Json(name = API_URL)
    val url: String? = null,
    @Json(name = API_VALUE)
    val _value: String? = null,
    @Json(name = API_BLOB_KEY)
    val _blob_key: String? = null,
    @Json(name = API_WIDTH)
    val width: Int? = null
) {
    companion object {
        private const val API_FILE_ID = "fileId"
        private const val API_HEIGHT = "height"
        private const val API_LANG = "lang"
        private const val API_MIME_TYPE = "mimeType"
        private const val API_NAME = "name"
        private const val API_SERVING_URL = "servingUrl"
        private const val API_TYPE = "type"
        private const val API_URL = "url"
        private const val API_VALUE = "value"
        private const val API_BLOB_KEY = "blobKey"
        private const val API_WIDTH = "width"

        /**
         * FieldSelection built from the key constants. It has ten entries and does not include
         * blobKey.
         */
        private val FIELDS = FieldSelection.builder()
                .addElement(API_FILE_ID)
                .addElement(API_HEIGHT)
                .addElement(API_LANG)
                .addElement(API_MIME_TYPE)
                .addElement(API_NAME)
                .addElement(API_SERVING_URL)
                .addElement(API_TYPE)
                .addElement(API_URL)
                .addElement(API_VALUE)
                .addElement(API_WIDTH)
                .build()

        /**
         * Reflective type for List<ApiMediaFile>, the form Moshi needs to look up an adapter for a
         * list of this class.
         */
        private val MEDIA_FILE_LIST_TYPE: Type = Types.newParameterizedType(List::class.java,
                ApiMediaFile::class.java)
    }

    // Falls back on the blob key when no value is set
    fun getValueOrBlobKey(): String? {
        // _value wins whenever it is non-null, even if blank; _blob_key is used only when _value
        // is null. The result is null when both are.
        return _value ?: _blob_key
    }
}
