/*
 * Holds the user details returned for a mention, with every field optional, and lists its JSON
 * keys for use in requests.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMentionDetails(
    @Json(name = "id") val _id: String? = null,
    @Json(name = "uid") val _uid: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "fullName") val fullName: String? = null,
    @Json(name = "profilePictureUrl") val profilePictureUrl: String? = null
) {
    /**
     * Prefers _id and falls back to _uid. Throws IllegalArgumentException when both are null, so
     * read it only on objects known to carry one of them.
     */
    val identifier: String
        get() = requireNotNull(_id ?: _uid)

    companion object {

        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_FIRST_NAME = "firstName"
        private const val API_LAST_NAME = "lastName"
        private const val API_EMAIL = "email"
        private const val API_FULL_NAME = "fullName"
        private const val API_PROFILE_PICTURE_URL = "profilePictureUrl"

        // Built once when the companion is initialised, from the same seven names the @Json
        // annotations use. A renamed key must change in both places.
        val FIELDS = FieldSelection.builder().apply {
            addElement(API_ID)
            addElement(API_UID)
            addElement(API_FIRST_NAME)
            addElement(API_LAST_NAME)
            addElement(API_EMAIL)
            addElement(API_FULL_NAME)
            addElement(API_PROFILE_PICTURE_URL)
        }.build()
    }
}
