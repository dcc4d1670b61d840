/*
 * Models a user returned by the API, where every property is nullable and defaults to null, so an
 * object carrying any subset of its keys still parses. The companion builds three FieldSelection
 * values from the class's JSON keys. FULL_FIELDS names all sixteen mapped keys. SIMPLE_FIELDS
 * drops accountType, canAccessSA, isSuperAdmin, settings, socialAdvocacyRoles and
 * socialNetworkAccesses. MINIMAL_FIELDS further drops apiProfile. resolvedId returns the first
 * non-null of id, uid and uuid and throws IllegalArgumentException if all three are null; every
 * selection here includes those three keys.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

@JsonClass(generateAdapter = true)
data class ApiUser(

    @Json(name = "id")
    val _id: String? = null,

    @Json(name = "uid")
    val _uid: String? = null,

    @Json(name = "uuid")
    val _uuid: String? = null,

    @Json(name = "accountType")
    val accountType: LoginProvider? = null,

    @Json(name = "canAccessSA")
    val canAccessSA: Boolean? = null,

    @Json(name = "customer")
    val customerId: String? = null,

    @Json(name = "email")
    val email: String? = null,

    @Json(name = "firstName")
    val firstName: String? = null,

    @Json(name = "fullName")
    val fullName: String? = null,

    @Json(name = "apiProfile")
    val googleProfile: ApiGoogleProfile? = null,

    @Json(name = "isSuperAdmin")
    val isSuperAdmin: Boolean? = null,

    @Json(name = "lang")
    val lang: String? = null,

    @Json(name = "lastName")
    val lastName: String? = null,

    @Json(name = "settings")
    val settings: ApiSettings? = null,

    @Json(name = "socialAdvocacyRoles")
    val socialRoles: List<RoleType>? = null,

    @Json(name = "socialNetworkAccesses")
    val socialNetworkAccesses: List<ApiSocialNetworkAccess>? = null,

) {

    /**
     * Read from the apiProfile key, and holds only the nullable thumbnail photo URL.
     */
    @JsonClass(generateAdapter = true)
    data class ApiGoogleProfile(

        @Json(name = "thumbnailPhotoUrl")
        val thumbnailPhotoUrl: String?

    ) {
        companion object {
            private const val API_THUMBNAIL_PHOTO_URL = "thumbnailPhotoUrl"

            /**
             * Selection of the profile's only key, which the outer selections embed through
             * addQualifiedElement under apiProfile.
             */
            val FIELDS = FieldSelection.builder()
                .addElement(API_THUMBNAIL_PHOTO_URL)
                .build()

        }

    }

    // First available identifier among id, uid and uuid.
    val resolvedId: String
        get() = requireNotNull(this._id ?: this._uid ?: this._uuid)

    companion object {
        private const val API_ACCOUNT_TYPE = "accountType"
        private const val API_API_PROFILE = "apiProfile"
        private const val API_CAN_ACCESS_SA = "canAccessSA"
        private const val API_CUSTOMER = "customer"
        private const val API_EMAIL = "email"
        private const val API_FIRST_NAME = "firstName"
        private const val API_FULL_NAME = "fullName"
        private const val API_ID = "id"
        private const val API_IS_SUPER_ADMIN = "isSuperAdmin"
        private const val API_LANG = "lang"
        private const val API_LAST_NAME = "lastName"
        private const val API_SETTINGS = "settings"
        private const val API_SOCIAL_ADVOCACY_ROLES = "socialAdvocacyRoles"
        private const val API_SOCIAL_NETWORK_ACCESSES = "socialNetworkAccesses"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"

        // Covers every key mapped above, passing the nested profile and settings selections along
        // with their parent keys.
        @JvmField
        val FULL_FIELDS = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)

            .addQualifiedElement(API_API_PROFILE, ApiGoogleProfile.FIELDS)
            .addElement(API_ACCOUNT_TYPE)
            .addElement(API_CAN_ACCESS_SA)
            .addElement(API_CUSTOMER)
            .addElement(API_EMAIL)
            .addElement(API_FIRST_NAME)
            .addElement(API_FULL_NAME)
            .addElement(API_IS_SUPER_ADMIN)
            .addElement(API_LANG)
            .addElement(API_LAST_NAME)

            .addQualifiedElement(API_SETTINGS, ApiSettings.FIELDS)

            .addElement(API_SOCIAL_ADVOCACY_ROLES)
            .addElement(API_SOCIAL_NETWORK_ACCESSES)

            .build()

        // Keeps the identifiers, the profile, the customer and the name, email and lang keys. It
        // omits roles, network accesses, settings, account type and the access flags.
        @JvmField
        val SIMPLE_FIELDS = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)

            .addQualifiedElement(API_API_PROFILE, ApiGoogleProfile.FIELDS)
            .addElement(API_CUSTOMER)
            .addElement(API_EMAIL)
            .addElement(API_FIRST_NAME)
            .addElement(API_FULL_NAME)
            .addElement(API_LANG)
            .addElement(API_LAST_NAME)
            .build()

        // SIMPLE_FIELDS without the nested apiProfile selection. It still keeps all three
        // identifier keys, which resolvedId needs.
        @JvmField
        val MINIMAL_FIELDS = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)

            .addElement(API_CUSTOMER)
            .addElement(API_EMAIL)
            .addElement(API_FIRST_NAME)
            .addElement(API_FULL_NAME)
            .addElement(API_LANG)
            .addElement(API_LAST_NAME)
            .build()
    }
}
