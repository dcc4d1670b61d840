package com.calvinor.android.api

import backend.BackendServer
import com.calvinor.android.http.model.request.EmailLoginRequest
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * Job 1, e-mail sign-in: LoginApiClient, built with ApiModule's converters and call adapters,
 * against the backend stand-in.
 */
class LoginApiClientTest {

    private lateinit var server: BackendServer
    private lateinit var client: LoginApiClient

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        val module = ApiModule()
        client = LoginApiClient(
            (server.baseUrl() + "/").toHttpUrl(),
            module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(),
            OkHttpClient()
        )
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun emailSignInGivesTheCellTokenAndRefusesAWrongPassword() {
        val signedIn = client.loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass"))
        assertTrue(signedIn.isSuccessful)
        val token = signedIn.body.organizationTokens.single()
        assertEquals(server.baseUrl(), token.cellUrl)
        assertEquals("org-1", token.organizationId)
        assertTrue(token.token.isNotEmpty())

        val refused = client.loginWithEmail(EmailLoginRequest("alice@example.com", "wrong"))
        assertFalse(refused.isSuccessful)
        assertTrue(refused.isUnauthorized)
        assertNull(refused.body)
    }
}
