/*
 * Runs the app's own HTTP stack against a local BackendServer to check what the auth interceptor
 * does with an expired organization token. setUp starts the server, points the "calvinor.endpoint"
 * property at it, and builds the client through ApiModule and HttpClientModule. The interceptor
 * reads tokens kept in shared preferences and refreshes them through a LoginApiClient. Each test
 * signs in directly, overwrites the stored access token with "expired", calls getStaticNavigation,
 * and then inspects both the response and the stored token.
 */
package com.calvinor.android.api

import android.preference.PreferenceManager
import backend.BackendServer
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.TokenRefreshRequest
import com.calvinor.android.network.http.client.HttpClientModule
import com.calvinor.android.api.StandInApi.english
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The session token (job 1, then every call): the app's HTTP client signs each call with the stored
 * organization token, refreshes it once on a 401 and forgets it when the refresh is refused.
 */
@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {

    private lateinit var server: BackendServer
    private lateinit var login: LoginApiClient
    private lateinit var tokens: OrganizationTokenRepositoryImpl
    private lateinit var api: RestApiService

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and baseUrl() then returns the address with the
        // port that was chosen.
        server = BackendServer.start(0)
        // The property is set before the endpoint and base URL are built and cleared in tearDown,
        // so it names this server for one test only.
        System.setProperty("calvinor.endpoint", server.baseUrl())
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val endpoint = EndpointInterceptor(context)
        // The login client runs on a plain OkHttpClient without the interceptor under test, so
        // sign-in and direct refresh calls are never rewritten or retried.
        login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), converters, callAdapters, OkHttpClient())
        tokens = OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(context)))
        val http = HttpClientModule()
        val client = http.createClient(context, english, module.provideAuthInterceptor(tokens, endpoint, login))
        api = http.createService(module.provideBaseUrl(endpoint), converters, callAdapters, client)
    }

    @After
    fun tearDown() {
        System.clearProperty("calvinor.endpoint")
        server.stop()
    }

    /**
     * Signs in by e-mail and expects exactly one organization token in the answer; single() throws
     * on none or several.
     */
    private fun signIn() = login.loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass"))
        .body.organizationTokens.single().toModel()

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheCallRetried() {
        val signedIn = signIn()
        // Only the access token is spoiled. The refresh token stays valid, so the interceptor's
        // single refresh can succeed.
        tokens.setOrganizationToken(signedIn.copy(token = "expired"))

        val navigation = api.getStaticNavigation("org-1")

        assertTrue(navigation.isSuccessful)
        assertEquals(listOf("nav-1", "nav-4"), navigation.body.children!!.map { it.id })
        val stored = tokens.organizationToken!!
        assertNotEquals("expired", stored.token)
        // The refresh token changing too shows that the whole refreshed token was stored, not only
        // its access part.
        assertNotEquals(signedIn.refreshToken, stored.refreshToken)
    }

    @Test
    fun aRefusedRefreshSignsOut() {
        val signedIn = signIn()
        tokens.setOrganizationToken(signedIn.copy(token = "expired"))
        // the session is renewed elsewhere: the stored refresh token is spent
        assertTrue(login.refreshToken(TokenRefreshRequest(refreshToken = signedIn.refreshToken)).isSuccessful)

        val navigation = api.getStaticNavigation("org-1")

        // Once the refresh is refused, the 401 reaches the caller and the stored token is cleared
        // rather than kept.
        assertEquals(401, navigation.code)
        assertNull(tokens.organizationToken)
    }
}
