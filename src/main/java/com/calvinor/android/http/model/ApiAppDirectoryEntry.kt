/*
 * Models one directory entry read from JSON, with three optional identifier keys, a required
 * localized name, and optional directory, link, tags, tag details and thumbnail.
 * ApiAppDirectoryEntryJsonAdapter reads the keys named in the companion and fails when name is
 * absent or null. The companion's field selection lists those same keys.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAppDirectoryEntry(
    @Json(name = API_ID) private val _id: String? = null,

    @Json(name = API_UID) private val _uid: String? = null,

    @Json(name = API_UUID) private val _uuid: String? = null,

    @Json(name = API_DIRECTORY) val directory: String? = null,

    @Json(name = API_LINK) val link: LocalizedString? = null,

    @Json(name = API_NAME) val name: LocalizedString,

    @Json(name = API_TAGS) val tags: List<String>? = null,

    @Json(name = API_TAGS_DETAILS) val tagsDetails: List<ApiTagLegacy>? = null,

    @Json(name = API_THUMBNAIL) val thumbnail: String? = null,

) {

    /**
     * Uses the same order as ApiAppDirectory: id, then uid, then uuid; if all are null it throws
     * IllegalArgumentException.
     */
    val identifier: String get() = requireNotNull(_id ?: _uid ?: _uuid)

    val id: String? get() = _id

    val uid: String? get() = _uid

    val uuid: String? get() = _uuid

    internal companion object {

        private const val API_ID = "id"

        private const val API_UID = "uid"

        private const val API_UUID = "uuid"

        private const val API_DIRECTORY = "directory"

        private const val API_LINK = "link"

        private const val API_NAME = "name"

        private const val API_TAGS = "tags"

        private const val API_THUMBNAIL = "thumbnail"

        private const val API_TAGS_DETAILS = "tagsDetails"

        /**
         * The plain keys go in as single elements, while tagsDetails carries ApiTagLegacy.FIELDS
         * as its nested selection.
         */
        @JvmField
        val LIST_DIRECTORY_ENTRY_FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addElement(API_DIRECTORY)
            .addElement(API_LINK)
            .addElement(API_NAME)
            .addElement(API_TAGS)
            .addQualifiedElement(API_TAGS_DETAILS, ApiTagLegacy.FIELDS)
            .addElement(API_THUMBNAIL)
            .build()
    }
}
