/*
 * Stores an owner through AuthRepositoryImpl, reads it back, replaces it, then resets it, with the
 * repository built on a SQLite driver for the Robolectric application. The TaskScheduler given to
 * the repository runs each command on the calling thread, so every write has finished before the
 * next read. The owner helper builds the full nested value, and each check compares it with
 * Owner's equality.
 */
package com.calvinor.android.features.authentication.account

import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.base.model.ProviderKind
import com.calvinor.android.features.base.model.SocialNetworkAccess
import com.calvinor.android.features.base.model.SocialNetworkSetting
import com.calvinor.android.ownerdb.DatabaseFactory
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 1, sign-in's last step: the signed-in owner is stored in the owner database and read back
 * whole (lists and enums through their column adapters); a second sign-in replaces it, sign-out
 * clears it.
 */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryImplTest {

    /**
     * Runs execute and post at once on the caller's thread, so the repository's work happens in
     * call order and no looper idling or waiting is needed between steps.
     */
    private val inline = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }

    @Test
    fun ownerRoundTripsThroughTheOwnerDatabase() {
        val driver = DatabaseFactory.createSqliteDriver(RuntimeEnvironment.getApplication())
        val repository = AuthRepositoryImpl(DatabaseFactory.createOwnerDatabase(driver), inline)
        val alice = owner("u-alice", ProviderKind.GOOGLE)

        repository.setState(alice)
        // assertEquals uses Owner's equality, so a single field that comes back different from the
        // database, such as a list's order or an enum value, fails this check.
        assertEquals(alice, repository.getState())

        // The second owner has a null provider kind, so this step also checks that a nullable enum
        // column comes back as null and not as the first owner's value.
        val bob = owner("u-bob", null)
        repository.setState(bob)
        assertEquals(bob, repository.getState())

        repository.reset()
        assertNull(repository.getState())
    }

    /**
     * The e-mail and the social handle are built from id, so the two owners differ in more than
     * their id; customization, profile picture and search instance ids are null and the
     * capabilities list is empty, so null and empty values are stored alongside filled lists.
     */
    private fun owner(id: String, provider: ProviderKind?) = Owner(
        OwnerAccount(
            id = id, accountType = provider, canAccessSA = true, email = "$id@example.com",
            isMobileNotificationEnabled = false, isSuperAdmin = false, firstName = "First", fullName = "First Last",
            lastName = "Last", lang = "en", hasAcceptedTerms = true, profilePictureUrl = null,
            socialNetworkAccessList = listOf(SocialNetworkAccess("twitter", false, "@$id", null))
        ),
        OwnerOrganization(
            id = "org-1", availableLangs = listOf("en", "fr"), customization = null, defaultInstanceId = "inst-1",
            features = listOf(FeatureFlag.COMMUNITY, FeatureFlag.NAVIGATION), hasTermsAndConditions = true,
            mobileInstanceIds = listOf("inst-1"), mobileSearchInstanceIds = null, name = "Demo", slug = "demo",
            socialNetworkCapabilities = emptyList(),
            socialNetworkSettings = listOf(SocialNetworkSetting("twitter", true, "client-1")),
            websiteUrls = listOf("https://intranet.example")
        )
    )
}
