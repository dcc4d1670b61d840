/*
 * Holds one owner record, an account joined with its organization, as typed Kotlin values. Most
 * fields are plain strings or booleans, but the enum, customization and list fields each need a
 * conversion to and from a stored String. OwnerAdapters groups those conversions as
 * ColumnAdapters, one per such field. The overridden toString prints every field under its
 * prefixed column name instead of its Kotlin property name. Equality and hashing still come from
 * the data class and cover all 26 properties.
 */
package com.calvinor.android.features.authentication.account

import com.calvinor.android.features.authentication.data.model.AuthProviderType
import com.calvinor.android.features.authentication.data.model.DbCustomization
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkAccess
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkCapability
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import com.calvinor.android.features.authentication.data.model.SocialNetworkFeature
import com.squareup.sqldelight.ColumnAdapter

/**
 * Flat row of an account joined with its organization; the dbOwner columns are prefixed "account_"
 * or "organization_" by source. Only account_id and organization_id and organization_name are
 * non-null strings; every list may be null, which is not the same as empty.
 */
data class DbOwner(
    val accountId: String,
    val accountType: AuthProviderType?,
    val canAccessSA: Boolean,
    val email: String?,
    val isMobileNotificationEnabled: Boolean,
    val isSuperAdmin: Boolean,
    val firstName: String?,
    val fullName: String?,
    val lastName: String?,
    val lang: String?,
    val profilePictureUrl: String?,
    val hasAcceptedTerms: Boolean,
    val socialNetworkAccessList: List<DbSocialNetworkAccess>?,
    val organizationId: String,
    val defaultInstanceId: String?,
    val customization: DbCustomization?,
    val features: List<SocialNetworkFeature>?,
    val hasTermsAndConditions: Boolean,
    val mobileInstanceIds: List<String>?,
    val mobileSearchInstanceIds: List<String>?,
    val organizationName: String,
    val slug: String?,
    val socialNetworkCapabilities: List<DbSocialNetworkCapability>?,
    val socialNetworkSettings: List<DbSocialNetworkSetting>?,
    val websiteUrls: List<String>?,
    val availableLangs: List<String>?
) {
    /**
     * Holds one ColumnAdapter for each of the 10 columns stored as String but read as an enum, a
     * DbCustomization or a list. In each adapter, decode turns the String into the typed value and
     * encode turns it back. The three List<String> columns each get their own adapter field, so
     * each can use a different encoding.
     */
    class OwnerAdapters(
        val accountTypeAdapter: ColumnAdapter<AuthProviderType, String>,
        val socialNetworkAccessListAdapter: ColumnAdapter<List<DbSocialNetworkAccess>, String>,
        val customizationAdapter: ColumnAdapter<DbCustomization, String>,
        val featuresAdapter: ColumnAdapter<List<SocialNetworkFeature>, String>,
        val mobileInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
        val mobileSearchInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
        val socialNetworkCapabilitiesAdapter: ColumnAdapter<List<DbSocialNetworkCapability>, String>,
        val socialNetworkSettingsAdapter: ColumnAdapter<List<DbSocialNetworkSetting>, String>,
        val websiteUrlsAdapter: ColumnAdapter<List<String>, String>,
        val availableLangsAdapter: ColumnAdapter<List<String>, String>
    )

    /**
     * Replaces the toString that the data class would generate. Equality and the generated copy
     * and component functions are unaffected.
     */
    override fun toString(): String {
        /**
         * trimMargin drops the blank first and last lines and strips each line up to and including
         * its "|". The output therefore starts with "DbOwner [" and indents each field by two
         * spaces. A null list prints as "organization_features: null", while an empty list prints
         * as "organization_features: []", so the two cases stay distinct.
         */
        return """
          |DbOwner [
          |  account_id: $accountId
          |  account_accountType: $accountType
          |  account_canAccessSA: $canAccessSA
          |  account_email: $email
          |  account_isMobileNotificationEnabled: $isMobileNotificationEnabled
          |  account_isSuperAdmin: $isSuperAdmin
          |  account_firstName: $firstName
          |  account_fullName: $fullName
          |  account_lastName: $lastName
          |  account_lang: $lang
          |  account_profilePictureUrl: $profilePictureUrl
          |  account_hasAcceptedTerms: $hasAcceptedTerms
          |  account_socialNetworkAccessList: $socialNetworkAccessList
          |  organization_id: $organizationId
          |  organization_defaultInstanceId: $defaultInstanceId
          |  organization_customization: $customization
          |  organization_features: $features
          |  organization_hasTermsAndConditions: $hasTermsAndConditions
          |  organization_mobileInstanceIds: $mobileInstanceIds
          |  organization_mobileSearchInstanceIds: $mobileSearchInstanceIds
          |  organization_name: $organizationName
          |  organization_slug: $slug
          |  organization_socialNetworkCapabilities: $socialNetworkCapabilities
          |  organization_socialNetworkSettings: $socialNetworkSettings
          |  organization_websiteUrls: $websiteUrls
          |  organization_availableLangs: $availableLangs
          |]
          """.trimMargin()
    }
}
