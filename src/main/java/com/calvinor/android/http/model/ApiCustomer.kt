/*
 * Describes the customer record that Moshi's generated adapter decodes from API JSON, and the
 * field selection that asks the API for exactly those keys. Each JSON key is a private constant
 * used twice: in a constructor @Json annotation and in FIELDS. Renaming a key therefore changes
 * both what is requested and what is parsed. Nested objects add their own FIELDS as
 * sub-selections, and the id getter picks whichever identifier key the response carried.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import kotlin.jvm.JvmField

/**
 * Customer model parsed from the API JSON.
 */
@JsonClass(generateAdapter = true)
data class ApiCustomer(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_DEFAULT_INSTANCE) val defaultInstanceId: String? = null,
    @Json(name = API_ENABLED_FEATURES) val features: List<Feature>? = null,
    @Json(name = API_HAS_TERMS_AND_CONDITIONS) val hasTermsAndConditions: Boolean? = null,
    @Json(name = API_MOBILE_CUSTOMIZATION) val mobileCustomization: ApiMobileCustomization? = null,
    @Json(name = API_MOBILE_INSTANCE_KEYS) val mobileInstanceIds: List<String>? = null,
    @Json(name = API_MOBILE_SEARCH_INSTANCE_KEYS) val mobileSearchInstanceIds: List<String>? = null,
    @Json(name = API_NAME) val name: String,
    @Json(name = API_PROPERTIES) val properties: ApiCustomerProperties?,
    @Json(name = API_SLUG) val slug: String? = null,
    @Json(name = API_SOCIAL_NETWORK_CAPABILITIES) val socialNetworkCapabilities: List<ApiSocialNetworkCapability>? = null,
    @Json(name = API_SOCIAL_NETWORK_SETTINGS) val socialNetworkSettings: List<ApiSocialNetworkSetting>? = null,
    @Json(name = API_WEBSITE_URLS) val websiteUrls: List<String>? = null
) {

    // First available identifier among id, uid and uuid
    val id: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    enum class Feature(private val matcher: String) {
        @Json(name = "cloudsearch") CLOUD_SEARCH("cloudsearch"),
        @Json(name = "community") COMMUNITY("community"),
        @Json(name = "elasticsearch-ps") NATIVE_SEARCH("elasticsearch-ps"),
        @Json(name = "mobile-navigation") NAVIGATION("mobile-navigation"),
        @Json(name = "social-advocacy") SOCIAL_ADVOCACY("social-advocacy"),
        @Json(name = "pendo-analytics") PENDO_ANALYTICS("pendo-analytics"),
        @Json(name = "tagz") TAGZ("tagz"),
        @Json(name = "user-directory-v2") USER_DIRECTORY_V2("user-directory-v2"),
        @Json(name = "translation-end-user") END_USER_TRANSLATION("translation-end-user");

        // Holds a reflective List<Feature> type, so a Moshi adapter for a bare feature list can be
        // requested without an enclosing ApiCustomer.
        companion object {
            /**
             * Makes the getter static on Feature for Java callers, instead of requiring access
             * through the Companion instance.
             */
            @JvmStatic
            val featureListType: ParameterizedType =
                Types.newParameterizedType(List::class.java, Feature::class.java)
        }
    }

    /**
     * Key constants live here so the constructor annotations and FIELDS share one spelling per
     * JSON key.
     */
    companion object {

        /**
         * All three identifier keys are requested because the id getter falls back from id to uid
         * to uuid, and it throws if none arrived.
         */
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_DEFAULT_INSTANCE = "defaultInstance"
        private const val API_ENABLED_FEATURES = "enabledFeatures"
        private const val API_HAS_TERMS_AND_CONDITIONS = "hasTermsAndConditions"
        private const val API_MOBILE_CUSTOMIZATION = "mobileCustomization"
        private const val API_MOBILE_INSTANCE_KEYS = "mobileInstanceKeys"
        private const val API_MOBILE_SEARCH_INSTANCE_KEYS = "mobileSearchInstanceKeys"
        private const val API_NAME = "name"
        private const val API_PROPERTIES = "properties"
        private const val API_SLUG = "slug"
        private const val API_SOCIAL_NETWORK_CAPABILITIES = "socialNetworkCapabilities"
        private const val API_SOCIAL_NETWORK_SETTINGS = "socialNetworkSettings"
        private const val API_WEBSITE_URLS = "websiteUrls"

        @JvmField
        val FIELDS = FieldSelection.builder().apply {
            addElement(API_ID)
            addElement(API_UID)
            addElement(API_UUID)
            addElement(API_DEFAULT_INSTANCE)
            addElement(API_ENABLED_FEATURES)
            addElement(API_HAS_TERMS_AND_CONDITIONS)
            // A qualified element nests ApiMobileCustomization.FIELDS under this key, so only the
            // sub-fields that class lists are requested for the nested object.
            addQualifiedElement(API_MOBILE_CUSTOMIZATION, ApiMobileCustomization.FIELDS)
            addElement(API_MOBILE_INSTANCE_KEYS)
            addElement(API_MOBILE_SEARCH_INSTANCE_KEYS)
            addElement(API_NAME)
            // Properties are narrowed the same way, by ApiCustomerProperties.FIELDS.
            addQualifiedElement(API_PROPERTIES, ApiCustomerProperties.FIELDS)
            addElement(API_SLUG)
            addElement(API_SOCIAL_NETWORK_CAPABILITIES)
            addElement(API_SOCIAL_NETWORK_SETTINGS)
            addElement(API_WEBSITE_URLS)
        }.build()
    }
}
