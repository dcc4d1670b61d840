/*
 * Converts the API customer payload into the app's Customer model. The optional feature list
 * becomes boolean access flags, and the optional mobile customization becomes a Customization.
 * Each social network entry is mapped through the capability and setting mappers, and a missing
 * list becomes an empty one.
 */
package com.calvinor.android.features.base.contentmapping

import android.graphics.Color
import com.calvinor.android.features.base.model.Customer
import com.calvinor.android.features.base.model.Customization
import com.calvinor.android.http.model.ApiCustomer
import com.calvinor.android.util.OwnerCrashReporter

fun ApiCustomer.toCustomer(): Customer {
    // A null features list makes all five access flags false; otherwise a flag is true only if its
    // feature is in the list.
    return Customer(
        id = id,
        canAccessCloudSearch = features?.contains(ApiCustomer.Feature.CLOUD_SEARCH)
            ?: false,
        canAccessCommunities = features?.contains(ApiCustomer.Feature.COMMUNITY)
            ?: false,
        canAccessNativeSearch = features?.contains(ApiCustomer.Feature.NATIVE_SEARCH)
            ?: false,
        canAccessSocialAdvocacy = features?.contains(ApiCustomer.Feature.SOCIAL_ADVOCACY)
            ?: false,
        canAccessUserDirectory = features?.contains(ApiCustomer.Feature.USER_DIRECTORY_V2)
            ?: false,
        customization = toCustomization(),
        name = name,
        socialNetworkCapabilities = socialNetworkCapabilities?.map {
            it.toSocialNetworkCapability()
        } ?: emptyList(),
        socialNetworkSettings = socialNetworkSettings?.map {
            it.toSocialNetworkSetting()
        } ?: emptyList()
    )
}

fun ApiCustomer.toCustomization(): Customization? {
    val mobileCustomization = mobileCustomization ?: return null
    val logoUri = mobileCustomization.logo
    // Only an explicit true turns on the primary color as background; a null value counts as
    // false.
    val primaryAsBackground = mobileCustomization.primaryAsBackground == true
    val primaryColor = mobileCustomization.primaryColor

    // Customization only makes sense having at least one non-null property.
    if (logoUri == null && primaryColor == null) return null

    // A color string that Color.parseColor rejects does not fail the mapping. The exception is
    // reported and the theme stays null while the logo is kept, so a logo with an unparsable color
    // yields a Customization holding only the logo.
    val theme = primaryColor?.let {
        try {
            Customization.Theme(
                primaryAsBackground = primaryAsBackground,
                primaryColor = Color.parseColor(it)
            )
        } catch (iae: IllegalArgumentException) {
            OwnerCrashReporter.recordException(iae)
            null
        }
    }

    return Customization(
        logo = logoUri?.url,
        theme = theme
    )
}
