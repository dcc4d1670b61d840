/*
 * Models one app directory read from JSON: three optional identifier keys, a localized name and a
 * favorites flag, plus a fixed selection of those same keys. Every property may be absent, so only
 * identifier insists on a value.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAppDirectory(

    @Json(name = API_ID) private val _id: String? = null,

    @Json(name = API_UID) private val _uid: String? = null,

    @Json(name = API_UUID) private val _uuid: String? = null,

    @Json(name = API_NAME) val name: LocalizedString? = null,

    @Json(name = API_FAVORITES) val favorites: Boolean? = null,

) {

    val id: String? get() = _id

    val uid: String? get() = _uid

    val uuid: String? get() = _uuid

    /**
     * Falls back from id to uid to uuid and throws IllegalArgumentException only when all three
     * are null; for example, id null and uid "a" gives "a".
     */
    val identifier: String get() = requireNotNull(_id ?: _uid ?: _uuid)

    internal companion object {

        private const val API_ID = "id"

        private const val API_UID = "uid"

        private const val API_UUID = "uuid"

        private const val API_NAME = "name"

        private const val API_FAVORITES = "favorites"

        @JvmField
        val LIST_DIRECTORY_FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addElement(API_FAVORITES)
            .addElement(API_NAME)
            .build()
    }
}
