/*
 * Combines an account with its organization and derives access flags from them, recomputed on each
 * read. Most flags test the organization's feature list alone, while a few also require account
 * conditions.
 */
package com.calvinor.android.features.authentication.model

import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.base.model.ProviderKind

data class Owner(val account: OwnerAccount, val organization: OwnerOrganization) {

    /**
     * Needs both the flag and a Google account, so a null account type disables it.
     */
    val hasCloudSearch: Boolean
        get() = organization.features.contains(FeatureFlag.CLOUD_SEARCH) && account.accountType == ProviderKind.GOOGLE

    val hasCommunity: Boolean
        get() = organization.features.contains(FeatureFlag.COMMUNITY)

    val hasNativeSearch: Boolean
        get() = organization.features.contains(FeatureFlag.NATIVE_SEARCH)

    val hasNavigation: Boolean
        get() = organization.features.contains(FeatureFlag.NAVIGATION)

    val hasPendoAnalytics: Boolean
        get() = organization.features.contains(FeatureFlag.PENDO_ANALYTICS)

    val hasSocialAdvocacy: Boolean
        get() = account.canAccessSA && organization.features.contains(FeatureFlag.SOCIAL_ADVOCACY)

    val hasUserDirectoryV2: Boolean
        get() = organization.features.contains(FeatureFlag.USER_DIRECTORY_V2)

    /**
     * Mentions pick users from the user directory, so they follow its flag.
     */
    val isMentionEnabled: Boolean
        get() = hasUserDirectoryV2

    /**
     * Adds the super-admin check on top of social advocacy, so all three conditions must hold.
     */
    val hasSocialAdvocacyAsSuperAdmin: Boolean
        get() = hasSocialAdvocacy && account.isSuperAdmin

    /**
     * False only when the organization has terms and the account has not accepted them; with no
     * terms it is true regardless of acceptance.
     */
    val isTermsSatisfied: Boolean
        get() = account.hasAcceptedTerms || !organization.hasTermsAndConditions

    val hasEndUserTranslation: Boolean
        get() = organization.features.contains(FeatureFlag.END_USER_TRANSLATION)
}
