package com.calvinor.android.features.authentication.account

import com.calvinor.android.features.authentication.data.model.AuthProviderType
import com.calvinor.android.features.authentication.data.model.DbCustomization
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkAccess
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkCapability
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkShare
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkStats
import com.calvinor.android.features.authentication.data.model.SocialNetworkFeature
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.model.Customization
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.base.model.ProviderKind
import com.calvinor.android.features.base.model.SocialNetworkAccess
import com.calvinor.android.features.base.model.SocialNetworkCapability
import com.calvinor.android.features.base.model.SocialNetworkSetting
import com.calvinor.android.features.base.model.SocialNetworkShare
import com.calvinor.android.features.base.model.SocialNetworkStats

/**
 * Extension function to map a [Owner] to its [DbOwner].
 * @return The mapped session.
 */
fun Owner.toDbSession(): DbOwner {
    // Every account field and organization field is flattened into one DbOwner row. A new field
    // on Owner must be added here and in toModelSession, or it is lost on the round trip through
    // the database.
    return DbOwner(
        accountId = account.id,
        accountType = account.accountType?.toDbLoginProvider(),
        canAccessSA = account.canAccessSA,
        email = account.email,
        isMobileNotificationEnabled = account.isMobileNotificationEnabled,
        isSuperAdmin = account.isSuperAdmin,
        firstName = account.firstName,
        fullName = account.fullName,
        lastName = account.lastName,
        lang = account.lang,
        profilePictureUrl = account.profilePictureUrl,
        hasAcceptedTerms = account.hasAcceptedTerms,
        socialNetworkAccessList = account.socialNetworkAccessList.map { it.toDbAccess() },
        organizationId = organization.id,
        defaultInstanceId = organization.defaultInstanceId,
        customization = organization.customization?.toDbCustomization(),
        features = organization.features.map { it.toDbFeature() },
        hasTermsAndConditions = organization.hasTermsAndConditions,
        mobileInstanceIds = organization.mobileInstanceIds,
        mobileSearchInstanceIds = organization.mobileSearchInstanceIds,
        organizationName = organization.name,
        slug = organization.slug,
        socialNetworkCapabilities = organization.socialNetworkCapabilities.map { capabilities -> capabilities.toDbCapability() },
        socialNetworkSettings = organization.socialNetworkSettings.map { setting -> setting.toDbSetting() },
        websiteUrls = organization.websiteUrls,
        availableLangs = organization.availableLangs
    )
}

/**
 * Extension function to map a [ProviderKind] to its db counterpart.
 * @return The mapped object.
 */
fun ProviderKind.toDbLoginProvider(): AuthProviderType {
    // The when has no else branch, so adding a ProviderKind value stops compilation until it is
    // mapped. toModelLoginProvider must gain the matching reverse branch.
    return when (this) {
        ProviderKind.GOOGLE -> AuthProviderType.GOOGLE
        ProviderKind.MICROSOFT -> AuthProviderType.MICROSOFT
        ProviderKind.EXTERNAL -> AuthProviderType.EXTERNAL
    }
}

/**
 * Extension function to map a [Customization] to its db counterpart.
 * @return The mapped object.
 */
fun Customization.toDbCustomization(): DbCustomization {
    // A null theme stays null, so a customization with a logo but no theme is stored without an
    // empty theme object.
    return DbCustomization(
        logo = logo,
        theme = theme?.let {
            // The lambda parameter shadows the receiver's theme property, so the names inside
            // refer to the non-null value only.
            theme ->
            DbCustomization.DbTheme(
                primaryAsBackground = theme.primaryAsBackground,
                primaryColor = theme.primaryColor
            )
        }
    )
}

/**
 * Extension function to map a [FeatureFlag] to its db counterpart.
 * @return The mapped object.
 */
fun FeatureFlag.toDbFeature(): SocialNetworkFeature {
    // This must be kept in step with toModelFeature. The two enums are matched entry by entry by
    // name, so a flag missing on either side breaks compilation or the round trip.
    return when (this) {
        FeatureFlag.CLOUD_SEARCH -> SocialNetworkFeature.CLOUD_SEARCH
        FeatureFlag.COMMUNITY -> SocialNetworkFeature.COMMUNITY
        FeatureFlag.NATIVE_SEARCH -> SocialNetworkFeature.NATIVE_SEARCH
        FeatureFlag.NAVIGATION -> SocialNetworkFeature.NAVIGATION
        FeatureFlag.PENDO_ANALYTICS -> SocialNetworkFeature.PENDO_ANALYTICS
        FeatureFlag.SOCIAL_ADVOCACY -> SocialNetworkFeature.SOCIAL_ADVOCACY
        FeatureFlag.TAGZ -> SocialNetworkFeature.TAGZ
        FeatureFlag.USER_DIRECTORY_V2 -> SocialNetworkFeature.USER_DIRECTORY_V2
        FeatureFlag.END_USER_TRANSLATION -> SocialNetworkFeature.END_USER_TRANSLATION
    }
}

/**
 * Extension function to map a [SocialNetworkAccess] to its db counterpart.
 * @return The mapped object.
 */
fun SocialNetworkAccess.toDbAccess(): DbSocialNetworkAccess {
    // All four fields are copied unchanged, and toModelAccess copies them back the same way.
    return DbSocialNetworkAccess(
        socialNetworkId = socialNetworkId,
        isAuthorizationRefreshRequired = isAuthorizationRefreshRequired,
        socialNetworkUserName = socialNetworkUserName,
        socialNetworkUserPictureUrl = socialNetworkUserPictureUrl
    )
}

/**
 * Extension function to map a [SocialNetworkCapability] to its db counterpart.
 * @return The mapped object.
 */
fun SocialNetworkCapability.toDbCapability(): DbSocialNetworkCapability {
    // Share and stats are optional and stay null when absent rather than being filled with
    // defaults.
    return DbSocialNetworkCapability(
        socialNetworkId = socialNetworkId,
        socialNetworkShare = socialNetworkShare?.toDbShare(),
        socialNetworkStats = socialNetworkStats?.toDbStats()
    )
}

/**
 * Extension function to map a [SocialNetworkSetting] to its db counterpart.
 * @return The mapped object.
 */
fun SocialNetworkSetting.toDbSetting(): DbSocialNetworkSetting {
    // This is a field-for-field copy whose reverse is toModelSetting.
    return DbSocialNetworkSetting(
        socialNetworkId = socialNetworkId,
        clientId = clientId,
        isSocialNetworkActive = isSocialNetworkActive

    )
}

/**
 * Extension function to map a [SocialNetworkShare] to its db counterpart.
 * @return The mapped object.
 */
fun SocialNetworkShare.toDbShare(): DbSocialNetworkShare {
    return DbSocialNetworkShare(
        isShareSupported = isShareSupported,
        maxCommentLength = maxCommentLength
    )
}

/**
 * Extension function to map a [SocialNetworkStats] to its db counterpart.
 * @return The mapped object.
 */
fun SocialNetworkStats.toDbStats(): DbSocialNetworkStats {
    // This is a field-for-field copy whose reverse is toModelStats.
    return DbSocialNetworkStats(
        hasReaction = hasReaction,
        hasComment = hasComment
    )
}

/**
 * Extension function to map a [DbOwner] to its model counterpart.
 * @return The mapped object.
 */
fun DbOwner.toModelSession() = Owner(
    account = OwnerAccount(
        canAccessSA = canAccessSA,
        id = accountId,
        email = email,
        isMobileNotificationEnabled = isMobileNotificationEnabled,
        isSuperAdmin = isSuperAdmin,
        profilePictureUrl = profilePictureUrl,
        accountType = accountType?.toModelLoginProvider(),
        firstName = firstName,
        fullName = fullName,
        lastName = lastName,
        lang = lang,
        hasAcceptedTerms = hasAcceptedTerms,
        socialNetworkAccessList = socialNetworkAccessList?.map { accesses -> accesses.toModelAccess() } ?: emptyList(),
    ),
    organization = OwnerOrganization(
        id = organizationId,
        customization = customization?.toModelCustomization(),
        defaultInstanceId = defaultInstanceId,
        features = features?.map { features -> features.toModelFeature() } ?: emptyList(),
        hasTermsAndConditions = hasTermsAndConditions,
        mobileInstanceIds = mobileInstanceIds,
        mobileSearchInstanceIds = mobileSearchInstanceIds,
        name = organizationName,
        slug = slug,
        socialNetworkCapabilities = socialNetworkCapabilities?.map { capabilities -> capabilities.toModelCapability() } ?: emptyList(),
        socialNetworkSettings = socialNetworkSettings?.map { setting -> setting.toModelSetting() } ?: emptyList(),
        websiteUrls = websiteUrls,
        availableLangs = availableLangs
    )
)

/**
 * Extension function to map a [AuthProviderType] to its model counterpart.
 * @return The mapped object.
 */
fun AuthProviderType.toModelLoginProvider(): ProviderKind {
    // This is the inverse of toDbLoginProvider. With no else branch, a new AuthProviderType must
    // be mapped here before it compiles.
    return when (this) {
        AuthProviderType.GOOGLE -> ProviderKind.GOOGLE
        AuthProviderType.MICROSOFT -> ProviderKind.MICROSOFT
        AuthProviderType.EXTERNAL -> ProviderKind.EXTERNAL
    }
}

/**
 * Extension function to map a [DbCustomization] to its model counterpart.
 * @return The mapped object.
 */
fun DbCustomization.toModelCustomization(): Customization {
    // A missing theme stays null, mirroring toDbCustomization.
    return Customization(
        logo = logo,
        theme = theme?.let { theme ->
            Customization.Theme(
                primaryAsBackground = theme.primaryAsBackground,
                primaryColor = theme.primaryColor
            )
        }
    )
}

/**
 * Extension function to map a [SocialNetworkFeature] to its model counterpart.
 * @return The mapped object.
 */
fun SocialNetworkFeature.toModelFeature(): FeatureFlag {
    // This is the inverse of toDbFeature, and its branches must list the same nine entries.
    return when (this) {
        SocialNetworkFeature.CLOUD_SEARCH -> FeatureFlag.CLOUD_SEARCH
        SocialNetworkFeature.COMMUNITY -> FeatureFlag.COMMUNITY
        SocialNetworkFeature.NATIVE_SEARCH -> FeatureFlag.NATIVE_SEARCH
        SocialNetworkFeature.NAVIGATION -> FeatureFlag.NAVIGATION
        SocialNetworkFeature.PENDO_ANALYTICS -> FeatureFlag.PENDO_ANALYTICS
        SocialNetworkFeature.SOCIAL_ADVOCACY -> FeatureFlag.SOCIAL_ADVOCACY
        SocialNetworkFeature.TAGZ -> FeatureFlag.TAGZ
        SocialNetworkFeature.USER_DIRECTORY_V2 -> FeatureFlag.USER_DIRECTORY_V2
        SocialNetworkFeature.END_USER_TRANSLATION -> FeatureFlag.END_USER_TRANSLATION
    }
}

/**
 * Extension function to map a [DbSocialNetworkAccess] to its model counterpart.
 * @return The mapped object.
 */
fun DbSocialNetworkAccess.toModelAccess(): SocialNetworkAccess {
    // This is a field-for-field copy, the inverse of toDbAccess.
    return SocialNetworkAccess(
        socialNetworkId = socialNetworkId,
        isAuthorizationRefreshRequired = isAuthorizationRefreshRequired,
        socialNetworkUserName = socialNetworkUserName,
        socialNetworkUserPictureUrl = socialNetworkUserPictureUrl
    )
}

/**
 * Extension function to map a [DbSocialNetworkCapability] to its model counterpart.
 * @return The mapped object.
 */
fun DbSocialNetworkCapability.toModelCapability(): SocialNetworkCapability {
    // Null share or stats pass through as null, just as toDbCapability writes them.
    return SocialNetworkCapability(
        socialNetworkId = socialNetworkId,
        socialNetworkShare = socialNetworkShare?.toModelShare(),
        socialNetworkStats = socialNetworkStats?.toModelStats()
    )
}

/**
 * Extension function to map a [DbSocialNetworkSetting] to its model counterpart.
 * @return The mapped object.
 */
fun DbSocialNetworkSetting.toModelSetting(): SocialNetworkSetting {
    // This is the inverse of toDbSetting and copies the same three fields.
    return SocialNetworkSetting(
        socialNetworkId = socialNetworkId,
        clientId = clientId,
        isSocialNetworkActive = isSocialNetworkActive
    )
}

/**
 * Extension function to map a [DbSocialNetworkShare] to its model counterpart.
 * @return The mapped object.
 */
fun DbSocialNetworkShare.toModelShare(): SocialNetworkShare {
    return SocialNetworkShare(
        isShareSupported = isShareSupported,
        maxCommentLength = maxCommentLength
    )
}

/**
 * Extension function to map a [DbSocialNetworkStats] to its model counterpart.
 * @return The mapped object.
 */
fun DbSocialNetworkStats.toModelStats(): SocialNetworkStats {
    // This is a field-for-field copy, the inverse of toDbStats.
    return SocialNetworkStats(
        hasReaction = hasReaction,
        hasComment = hasComment
    )
}
