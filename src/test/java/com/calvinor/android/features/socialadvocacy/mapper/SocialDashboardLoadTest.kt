/*
 * Loads the first dashboard page through the service that SocialAdvocacyFactory builds on a
 * signed-in API, with a page size of 10 and no cursor. It checks the single item's link fields,
 * the networks with sharing enabled and a sharer count of zero. A second call with an organization
 * id the token does not belong to must come back as DashboardResponse.Error.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import android.content.Context
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResponse
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Social advocacy job, the dashboard's data: the service the app builds (SocialAdvocacyFactory ->
 * SocialAdvocacyRepositoryImpl) loads the posts to share from the backend stand-in through RestApiService and
 * maps them to dashboard items; an organization the user does not belong to gives the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class SocialDashboardLoadTest {

    @get:Rule
    val backend = StandInBackend()
    /**
     * Set in setUp before each test, from the Robolectric application.
     */
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun theDashboardListsTheShareableContentsOfTheUsersOrganization() {
        val (api, token) = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass")
        // The formatter names each user by their full name.
        val service = SocialAdvocacyFactory().createRepository(context, api, UserNameFormatter { it.fullName })

        val page = service.loadSocialDashboard(token.organizationId, 10, null) as DashboardResponse.Success
        // single() fails unless the organization has exactly one shareable content.
        val item = page.items.single()
        val link = item.shareableContent as ShareableContent.ShareableLink
        assertEquals("sc-1", link.id)
        assertEquals("We are hiring", link.title?.value)
        // The default media resolves to the same text the sharer screen shows as its prefilled
        // comment.
        assertEquals("Join us!", link.resolveDefaultMedia()?.value)
        // Keeping only networks with sharingEnabled must leave linkedin alone.
        assertEquals(listOf("linkedin"), link.resolvedSocialNetworks.filter { it.sharingEnabled }.map { it.socialNetworkId })
        assertEquals(0, item.shareStats.sharerCount)

        val refused = service.loadSocialDashboard("not-my-organization", 10, null)
        // The failure message is the response itself, to show what came back instead.
        assertTrue(refused.toString(), refused is DashboardResponse.Error)
    }
}
