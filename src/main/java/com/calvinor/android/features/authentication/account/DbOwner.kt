package com.calvinor.android.features.authentication.account

import com.calvinor.android.features.authentication.data.model.AuthProviderType
import com.calvinor.android.features.authentication.data.model.DbCustomization
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkAccess
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkCapability
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import com.calvinor.android.features.authentication.data.model.SocialNetworkFeature
import com.squareup.sqldelight.ColumnAdapter

/**
 * Flat row of an account joined with its organization; fields are prefixed "account_" or
 * "organization_" by source. Only account_id and organization_id and organization_name are
 * non-null strings; every list may be null, which is not the same as empty.
 */
data class DbOwner(
    val account_id: String,
    val account_accountType: AuthProviderType?,
    val account_canAccessSA: Boolean,
    val account_email: String?,
    val account_isMobileNotificationEnabled: Boolean,
    val account_isSuperAdmin: Boolean,
    val account_firstName: String?,
    val account_fullName: String?,
    val account_lastName: String?,
    val account_lang: String?,
    val account_profilePictureUrl: String?,
    val account_hasAcceptedTerms: Boolean,
    val account_socialNetworkAccessList: List<DbSocialNetworkAccess>?,
    val organization_id: String,
    val organization_defaultInstanceId: String?,
    val organization_customization: DbCustomization?,
    val organization_features: List<SocialNetworkFeature>?,
    val organization_hasTermsAndConditions: Boolean,
    val organization_mobileInstanceIds: List<String>?,
    val organization_mobileSearchInstanceIds: List<String>?,
    val organization_name: String,
    val organization_slug: String?,
    val organization_socialNetworkCapabilities: List<DbSocialNetworkCapability>?,
    val organization_socialNetworkSettings: List<DbSocialNetworkSetting>?,
    val organization_websiteUrls: List<String>?,
    val organization_availableLangs: List<String>?
) {
    /**
     * One adapter per column stored as a String, each converting its typed value to and from that
     * text; scalar and boolean columns need none. Adding a list or enum field means adding its
     * adapter here too.
     */
    class OwnerAdapters(
        val account_accountTypeAdapter: ColumnAdapter<AuthProviderType, String>,
        val account_socialNetworkAccessListAdapter: ColumnAdapter<List<DbSocialNetworkAccess>, String>,
        val organization_customizationAdapter: ColumnAdapter<DbCustomization, String>,
        val organization_featuresAdapter: ColumnAdapter<List<SocialNetworkFeature>, String>,
        val organization_mobileInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
        val organization_mobileSearchInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
        val organization_socialNetworkCapabilitiesAdapter: ColumnAdapter<List<DbSocialNetworkCapability>, String>,
        val organization_socialNetworkSettingsAdapter: ColumnAdapter<List<DbSocialNetworkSetting>, String>,
        val organization_websiteUrlsAdapter: ColumnAdapter<List<String>, String>,
        val organization_availableLangsAdapter: ColumnAdapter<List<String>, String>
    )

    /**
     * Prints every field by name, including email and names, so logging a DbOwner writes personal
     * data; null fields print as "null".
     */
    override fun toString(): String {
        /**
         * Each line starts with "|" so trimMargin strips the indentation; a line without the
         * margin would keep its leading spaces.
         */
        return """
          |DbOwner [
          |  account_id: $account_id
          |  account_accountType: $account_accountType
          |  account_canAccessSA: $account_canAccessSA
          |  account_email: $account_email
          |  account_isMobileNotificationEnabled: $account_isMobileNotificationEnabled
          |  account_isSuperAdmin: $account_isSuperAdmin
          |  account_firstName: $account_firstName
          |  account_fullName: $account_fullName
          |  account_lastName: $account_lastName
          |  account_lang: $account_lang
          |  account_profilePictureUrl: $account_profilePictureUrl
          |  account_hasAcceptedTerms: $account_hasAcceptedTerms
          |  account_socialNetworkAccessList: $account_socialNetworkAccessList
          |  organization_id: $organization_id
          |  organization_defaultInstanceId: $organization_defaultInstanceId
          |  organization_customization: $organization_customization
          |  organization_features: $organization_features
          |  organization_hasTermsAndConditions: $organization_hasTermsAndConditions
          |  organization_mobileInstanceIds: $organization_mobileInstanceIds
          |  organization_mobileSearchInstanceIds: $organization_mobileSearchInstanceIds
          |  organization_name: $organization_name
          |  organization_slug: $organization_slug
          |  organization_socialNetworkCapabilities: $organization_socialNetworkCapabilities
          |  organization_socialNetworkSettings: $organization_socialNetworkSettings
          |  organization_websiteUrls: $organization_websiteUrls
          |  organization_availableLangs: $organization_availableLangs
          |]
          """.trimMargin()
    }
}
