package com.calvinor.android.features.socialadvocacy.mapper

import android.content.Context
import android.preference.PreferenceManager
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.EndpointInterceptor
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResponse
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.network.http.client.HttpClientModule
import com.calvinor.android.util.LanguageProvider
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

    private lateinit var server: BackendServer
    private lateinit var context: Context

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty("calvinor.endpoint", server.baseUrl())
        context = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        System.clearProperty("calvinor.endpoint")
        server.stop()
    }

    @Test
    fun theDashboardListsTheShareableContentsOfTheUsersOrganization() {
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val endpoint = EndpointInterceptor(context)
        val login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), converters, callAdapters, OkHttpClient())
        val tokens = OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(context)))
        val token = login.loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass")).body.organizationTokens.single().toModel()
        tokens.setSelectedProvider(token)
        val languages = object : LanguageProvider {
            override fun getCurrentLanguage() = "en"
            override fun getLanguages() = listOf("en")
            override fun getLocales() = listOf(Locale.ENGLISH)
            override fun reset() = Unit
        }
        val http = HttpClientModule()
        val client = http.createClient(context, languages, module.provideAuthInterceptor(tokens, endpoint, login))
        val api = http.createService(module.provideBaseUrl(endpoint), converters, callAdapters, client)
        val service = SocialAdvocacyFactory().createRepository(context, api, UserNameFormatter { it.fullName })

        val page = service.loadSocialDashboard(token.organizationId, 10, null) as DashboardResponse.Success
        val item = page.items.single()
        val link = item.shareableContent as ShareableContent.ShareableLink
        assertEquals("sc-1", link.id)
        assertEquals("We are hiring", link.title?.value)
        assertEquals("Join us!", link.resolveDefaultMedia()?.value)
        assertEquals(listOf("linkedin"), link.resolvedSocialNetworks.filter { it.sharingEnabled }.map { it.socialNetworkId })
        assertEquals(0, item.shareStats.sharerCount)

        val refused = service.loadSocialDashboard("not-my-organization", 10, null)
        assertTrue(refused.toString(), refused is DashboardResponse.Error)
    }
}
