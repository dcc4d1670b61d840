/*
 * Converts the HTTP-layer user and customer objects into the authentication models OwnerAccount
 * and OwnerOrganization. Nullable flags from the API become false, absent lists become empty
 * lists, and nested items are converted by the content-mapping extensions. Customer features go
 * through a second mapping to FeatureFlag. A customer without a language list falls back to the
 * fixed list defined here.
 */
@file:JvmName("AuthModelMapper")

package com.calvinor.android.features.authentication.account

import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.contentmapping.toCustomization
import com.calvinor.android.features.base.contentmapping.toSocialNetworkAccess
import com.calvinor.android.features.base.contentmapping.toSocialNetworkCapability
import com.calvinor.android.features.base.contentmapping.toSocialNetworkSetting
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.base.model.ProviderKindConverter
import com.calvinor.android.http.model.ApiCustomer
import com.calvinor.android.http.model.ApiUser

/**
 * Fallback list of available languages, used only when the customer's properties or their
 * availableLangs value is null.
 */
private val LANGUAGE_CODES = listOf(
    "ar", "az", "bg", "cs", "cy", "da", "de", "el", "en", "es", "fr", "hi", "hr", "hu",
    "it", "in", "iw", "ja", "ko", "ku", "nl", "no", "pl", "pt", "pt_br", "ro", "ru",
    "sk", "sl", "sr", "sv", "th", "tl", "tr", "uk", "vi", "zh", "zh_tw",
)

/**
 * Each Boolean? field is compared with == true, so null and false both give false. The profile
 * picture URL is produced by passing the whole ApiUser to the formatter.
 */
internal fun ApiUser.toModel(userImageUrlBuilder: UserNameFormatter): OwnerAccount {
    return OwnerAccount(
        id = this.resolvedId,
        accountType = this.accountType?.let { ProviderKindConverter.toProviderKind(it) },
        canAccessSA = this.canAccessSA == true,
        email = this.email,
        isMobileNotificationEnabled = this.settings
            ?.notificationPreferences
            ?.isMobileEnabled == true,
        isSuperAdmin = this.isSuperAdmin == true,
        firstName = this.firstName,
        fullName = this.fullName,
        lastName = this.lastName,
        lang = this.lang,
        hasAcceptedTerms = this.settings?.hasAcceptedTerms == true,
        profilePictureUrl = userImageUrlBuilder.format(this),
        socialNetworkAccessList = this.socialNetworkAccesses
            ?.map { it.toSocialNetworkAccess() } ?: emptyList(),
    )
}

/**
 * Null feature entries are dropped by mapNotNull, so features [COMMUNITY, null, TAGZ] become
 * [COMMUNITY, TAGZ], and a null features list gives an empty list; other nested lists also default
 * to empty.
 */
internal fun ApiCustomer.toModel(): OwnerOrganization {
    return OwnerOrganization(
        id = this.id,
        availableLangs = this.properties?.availableLangs ?: LANGUAGE_CODES,
        customization = this.toCustomization(),
        defaultInstanceId = this.defaultInstanceId,
        features = this.features?.mapNotNull { it?.toModel() } ?: emptyList(),
        hasTermsAndConditions = this.hasTermsAndConditions == true,
        mobileInstanceIds = this.mobileInstanceIds,
        mobileSearchInstanceIds = this.mobileSearchInstanceIds,
        name = this.name,
        slug = this.slug,
        socialNetworkCapabilities = this.socialNetworkCapabilities
            ?.map { it.toSocialNetworkCapability() } ?: emptyList(),
        socialNetworkSettings = this.socialNetworkSettings
            ?.map { it.toSocialNetworkSetting() } ?: emptyList(),
        websiteUrls = this.websiteUrls,
    )
}

/**
 * This when has no else branch and must be exhaustive, so a value added to ApiCustomer.Feature
 * needs a FeatureFlag case here before the code compiles.
 */
internal fun ApiCustomer.Feature.toModel(): FeatureFlag {
    return when (this) {
        ApiCustomer.Feature.CLOUD_SEARCH -> FeatureFlag.CLOUD_SEARCH
        ApiCustomer.Feature.COMMUNITY -> FeatureFlag.COMMUNITY
        ApiCustomer.Feature.PENDO_ANALYTICS -> FeatureFlag.PENDO_ANALYTICS
        ApiCustomer.Feature.NATIVE_SEARCH -> FeatureFlag.NATIVE_SEARCH
        ApiCustomer.Feature.NAVIGATION -> FeatureFlag.NAVIGATION
        ApiCustomer.Feature.SOCIAL_ADVOCACY -> FeatureFlag.SOCIAL_ADVOCACY
        ApiCustomer.Feature.TAGZ -> FeatureFlag.TAGZ
        ApiCustomer.Feature.USER_DIRECTORY_V2 -> FeatureFlag.USER_DIRECTORY_V2
        ApiCustomer.Feature.END_USER_TRANSLATION -> FeatureFlag.END_USER_TRANSLATION
    }
}
