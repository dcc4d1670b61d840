/*
 * Starts a backend server and signs in through LoginApiClient to get an organization token. It
 * then builds an OkHttp client whose interceptor signs each request and logs its method, path,
 * deviceId parameter, original Authorization header and status. ApiUserDeviceRegistrar runs over a
 * RestApiService with that client, and the log is compared with the three expected calls in order.
 */
package com.calvinor.android.features.notification.device

import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.http.model.request.EmailLoginRequest
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Job 15, the push token: RegistrationService registers the device through ApiUserDeviceRegistrar, and at
 * sign-out unregisters it with the signed-out user's token, on the cell host when one is given.
 */
class ApiUserDeviceRegistrarTest {

    /**
     * Port 0 lets the server pick a free port, and it is stopped after each test.
     */
    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theDeviceIsRegisteredThenUnregisteredWithTheGivenToken() {
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        // With the trailing slash, relative paths resolve beneath the base URL instead of
        // replacing its last segment.
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        val token = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("carol@example.com", "carol-pass"))
            .body.organizationTokens.single().token
        val calls = mutableListOf<String>()
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // An Authorization header the request already has is kept, otherwise the login token
            // is added, so every request reaches the server signed.
            val signed = request.newBuilder().header("Authorization", request.header("Authorization") ?: "Bearer $token").build()
            chain.proceed(signed).also {
                // The log reads the header from the unsigned request, so it shows which calls
                // carried their own Authorization: null for the register call, and the token for
                // both unregisters.
                calls += "${request.method} ${request.url.encodedPath} ${request.url.queryParameter("deviceId")} ${request.header("Authorization")} ${it.code}"
            }
        }.build()
        val registrar = ApiUserDeviceRegistrar(RestApiService(baseUrl, converters, callAdapters, http))

        registrar.trackAction("install-1", "fcm-1")
        // Passes the server's own URL as the host, and the next call passes null; both are
        // expected to reach the same unregister path.
        registrar.trackEvent("install-1", token, server.baseUrl())
        registrar.trackEvent("install-1", token, null)

        assertEquals(listOf(
            "POST /v1/user/device/register null null 200",
            "DELETE /v1/user/device/unregister install-1 Bearer $token 200",
            "DELETE /v1/user/device/unregister install-1 Bearer $token 200",
        ), calls)
    }
}
