/*
 * Maps one media entry from the API's JSON through Moshi, with localized name and description, an
 * instance id, a provider and its list of ApiMediaFile entries. The companion's private key
 * constants feed both the @Json names and FIELDS, so each key is spelled once. An entry may carry
 * its identity under any of three keys, and getRequiredId picks the first one present.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMedia(
    @Json(name = API_ID)
    val _id: String? = null,

    @Json(name = API_UID)
    val _uid: String? = null,

    @Json(name = API_UUID)
    val _uuid: String? = null,

    @Json(name = API_DESCRIPTION)
    val description: LocalizedString? = null,

    @Json(name = API_INSTANCE)
    val instanceId: String? = null,
    @Json(name = API_CONTENT)
    val mediaFiles: List<ApiMediaFile>? = null,
    @Json(name = API_NAME)
    val name: LocalizedString? = null,
    @Json(name = API_SOURCE)
    val provider: DriveType? = null
) {
    fun getRequiredId(): String {
        // Precedence is _id, then _uid, then _uuid; for example id null and uid "a" gives "a". If
        // all three are null, requireNotNull throws IllegalArgumentException.
        return requireNotNull(_id ?: _uid ?: _uuid)
    }

    // Every properties to retrieve
    companion object {
        @JvmField
        val FIELDS = FieldSelection.builder()
                .addElement(API_ID)
                .addElement(API_UID)
                .addElement(API_UUID)
                .addElement(API_CONTENT)
                .addElement(API_DESCRIPTION)
                .addElement(API_INSTANCE)
                .addElement(API_NAME)
                .addElement(API_SOURCE)
                .build()

        // Response tags
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_DESCRIPTION = "description"

        private const val API_INSTANCE = "instance"

        private const val API_SOURCE = "source"

        private const val API_CONTENT = "content"

        private const val API_NAME = "name"
    }
}
