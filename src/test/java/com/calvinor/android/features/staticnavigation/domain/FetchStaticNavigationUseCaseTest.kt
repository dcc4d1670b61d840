/*
 * Runs FetchStaticNavigationUseCase against a BackendServer started for this test. The test first
 * logs in by e-mail to obtain an organization token. It then builds the API module's converters
 * and call adapters and the static-navigation module's preferences and data sources around an HTTP
 * client that sends that token. Finally it fetches twice with owners that differ only in feature
 * flags. The first fetch, with NAVIGATION, returns a tree and stores it. The second, with no
 * flags, returns an empty root while the stored tree stays as it was.
 */
package com.calvinor.android.features.staticnavigation.domain

import androidx.lifecycle.MutableLiveData
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.staticnavigation.di.StaticNavigationModule
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.usecase.BaseTask
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 21, explore: the organization's site navigation is fetched from the backend stand-in and kept locally for the
 * explore tab; an organization without navigation gets an empty tree and the kept one stays.
 */
@RunWith(RobolectricTestRunner::class)
class FetchStaticNavigationUseCaseTest {

    /**
     * Port 0 lets the system choose a free port, which baseUrl() then reports. tearDown stops the
     * server after each test.
     */
    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theNavigationIsFetchedAndKeptOnlyForAnOrganizationThatHasIt() {
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        // The trailing slash makes the URL act as a directory, so relative endpoint paths resolve
        // under it instead of replacing its last segment.
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        // single() fails the test unless the login response holds exactly one organization token.
        val token = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass")).body.organizationTokens.single().token
        // Every request sent through this client gets the token as a Bearer Authorization header.
        // header() replaces any value of that name already set.
        val http = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val navigation = StaticNavigationModule()
        val preferences = navigation.providePreferences(context)
        val remote = navigation.provideRemoteDataSource(RestApiService(baseUrl, converters, callAdapters, http), context)
        // Each call builds a new use case over the same preferences and collects whatever its
        // callback delivers. results is read right after execute returns, so the callback must run
        // on this thread. An ErrorMessage landing in results would fail the cast to RootItem.
        val fetch = { features: List<FeatureFlag> ->
            val results = mutableListOf<Any>()
            FetchStaticNavigationUseCase(navigation.provideLocalDataSource(preferences), remote, owner(features)).apply {
                callback = object : BaseTask.Callback<FetchStaticNavigationUseCase.ResponseValue, ErrorMessage> {
                    override fun onSuccess(response: FetchStaticNavigationUseCase.ResponseValue) { results += response.staticNavigation }
                    override fun onError(error: ErrorMessage) { results += error }
                }
            }.execute()
            results.single() as NavigationItem.RootItem
        }

        val root = fetch(listOf(FeatureFlag.NAVIGATION))
        // Each top-level child is paired with the titles of its pages. A child that is not a
        // section, or a section without pages, gets an empty list through as? and orEmpty.
        assertEquals(listOf("Company" to listOf("Holiday policy", "Product news", "Teams"), "Help desk" to emptyList()), root.children.map {
            it.title?.value to ((it as? NavigationItem.SectionItem)?.children.orEmpty().map { page -> page.title?.value })
        })
        assertEquals(root, preferences.load())

        // Without the NAVIGATION flag the use case answers an empty root. The load that follows
        // shows the earlier tree was neither overwritten nor cleared.
        assertEquals(emptyList<NavigationItem>(), fetch(emptyList()).children)
        assertEquals(root, preferences.load())
    }

    /**
     * The organization's feature list is the only input that varies between fetches. The
     * view-model methods always return the same owner and ignore any write.
     */
    private fun owner(features: List<FeatureFlag>): SocialNetworkViewModel {
        val owner = Owner(
            OwnerAccount("u-alice", null, false, null, true, false, null, "Alice Martin", null, "en", true, null, emptyList()),
            OwnerOrganization("org-1", null, null, null, features, false, null, null, "Org", null, emptyList(), emptyList(), null),
        )
        return object : SocialNetworkViewModel {
            override fun getStateLiveData() = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner?) = Unit
            override fun getState() = owner
            override fun reset() = Unit
        }
    }
}
