/*
 * Describes one document file record as Moshi reads and writes it, with @Json names mapping the
 * underscore-prefixed properties to plain JSON keys. The companion holds the key constants, a
 * FieldSelection built from them and the List<ApiDocumentFile> type, exposing the last two through
 * static getters callable from Java. getValueOrBlobKey returns whichever of value and blobKey is
 * set, preferring value.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class ApiDocumentFile(@Json(name = API_ID) val _id: String? = null,
        @Json(name = API_UID) val _uid: String? = null,
        @Json(name = API_UUID) val _uuid: String? = null,
        @Json(name = API_FILE_ID) val fileId: String? = null,
        @Json(name = API_HEIGHT) val height: Int? = null,
        @Json(name = API_LANG) val lang: String?,
        @Json(name = API_MIME_TYPE) val mimeType: String? = null,
        @Json(name = API_NAME) val name: String? = null,
        @Json(name = API_SERVING_URL) val servingUrl: String? = null,
        @Json(name = API_TYPE) val type: String? = null,
        @Json(name = API_URL) val url: String? = null,
        @Json(name = API_VALUE) val _value: String? = null,
        @Json(name = API_BLOB_KEY) val _blobKey: String? = null,
        @Json(name = API_WIDTH) val width: Int? = null) {

    companion object {

        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_BLOB_KEY = "blobKey"
        private const val API_FILE_ID = "fileId"
        private const val API_HEIGHT = "height"
        private const val API_LANG = "lang"
        private const val API_MIME_TYPE = "mimeType"
        private const val API_NAME = "name"
        private const val API_SERVING_URL = "servingUrl"
        private const val API_TYPE = "type"
        private const val API_URL = "url"
        private const val API_VALUE = "value"
        private const val API_WIDTH = "width"

        /**
         * Built once when the companion is initialized; each addElement call adds one key to the
         * selection.
         */
        private val FIELDS: FieldSelection = FieldSelection.builder()
                .addElement(API_ID)
                .addElement(API_UID)
                .addElement(API_UUID)
                .addElement(API_BLOB_KEY)
                .addElement(API_FILE_ID)
                .addElement(API_HEIGHT)
                .addElement(API_LANG)
                .addElement(API_MIME_TYPE)
                .addElement(API_NAME)
                .addElement(API_SERVING_URL)
                .addElement(API_TYPE)
                .addElement(API_NAME)
                .addElement(API_URL)
                .addElement(API_VALUE)
                .addElement(API_WIDTH)
                .build()

        /**
         * Parameterized type to pass to moshi.adapter when a JSON array of files must decode into
         * List<ApiDocumentFile>.
         */
        private val DOCUMENT_FILE_LIST_TYPE = Types.newParameterizedType(List::class.java, ApiDocumentFile::class.java)

        /**
         * JvmStatic lets Java call ApiDocumentFile.getFields() directly instead of going through
         * Companion.
         */
        @JvmStatic
        val fields: FieldSelection
            get() = FIELDS

        @JvmStatic
        val documentFileListType: Type
            get() = DOCUMENT_FILE_LIST_TYPE

    }

    /**
     * Example: value "x" with blobKey "y" returns "x"; value null with blobKey "y" returns "y";
     * both null returns null.
     */
    fun getValueOrBlobKey(): String? {
        _value?.let { return _value }
        return _blobKey
    }
}
