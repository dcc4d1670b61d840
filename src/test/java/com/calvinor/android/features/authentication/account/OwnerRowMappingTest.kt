package com.calvinor.android.features.authentication.account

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
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Job 1, e-mail sign-in, last step: the signed-in owner is stored as one DbOwner row and read back
 * from it; no field may be lost or swapped on the way.
 */
class OwnerRowMappingTest {

    @Test
    fun anOwnerReadBackFromItsRowIsTheSameOwner() {
        val owner = Owner(
            OwnerAccount(
                id = "user-1", accountType = ProviderKind.MICROSOFT, canAccessSA = true,
                email = "alice@example.com", isMobileNotificationEnabled = false, isSuperAdmin = true,
                firstName = "Alice", fullName = "Alice Liddell", lastName = "Liddell", lang = "fr",
                hasAcceptedTerms = true, profilePictureUrl = "http://127.0.0.1/alice.png",
                socialNetworkAccessList = listOf(SocialNetworkAccess("twitter", true, "alice", null))
            ),
            OwnerOrganization(
                id = "org-1", availableLangs = listOf("en", "fr"), customization = Customization("logo.png", Customization.Theme(true, 0x336699)),
                defaultInstanceId = "site-1", features = listOf(FeatureFlag.COMMUNITY, FeatureFlag.SOCIAL_ADVOCACY),
                hasTermsAndConditions = true, mobileInstanceIds = listOf("site-2"), mobileSearchInstanceIds = listOf("site-3"),
                name = "Acme", slug = "acme",
                socialNetworkCapabilities = listOf(SocialNetworkCapability("twitter", SocialNetworkShare(true, 280), SocialNetworkStats(true, false))),
                socialNetworkSettings = listOf(SocialNetworkSetting("linkedin", true, "client-1")),
                websiteUrls = listOf("http://127.0.0.1/acme")
            )
        )
        val row = owner.toDbSession()
        assertEquals("org-1", row.organization_id)
        assertEquals("Acme", row.organization_name)
        assertEquals(owner, row.toModelSession())
    }
}
