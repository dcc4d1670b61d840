package com.calvinor.android.features.authentication.account

import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.features.authentication.login.LoginUseCase2
import com.calvinor.android.usecase.BaseTask
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 1, e-mail sign-in: the use case that the sign-in store runs on "e-mail + password", through
 * LoginRemoteDataSource and LoginApiClient, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EmailSignInTest {

    private lateinit var server: BackendServer
    private lateinit var source: LoginRemoteDataSource

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        val module = ApiModule()
        val client = LoginApiClient(
            (server.baseUrl() + "/").toHttpUrl(),
            module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(),
            OkHttpClient()
        )
        source = LoginRemoteDataSource(RuntimeEnvironment.getApplication(), client)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun rightPasswordGivesTheOrganizationTokenOfItsCell() {
        val response = signIn("alice@example.com", "alice-pass") as LoginUseCase2.LoginResponse
        val token = response.organizationTokenList.single()
        assertEquals("org-1", token.organizationId)
        assertEquals(server.baseUrl(), token.cellUrl)
        assertTrue(token.token.isNotEmpty())
    }

    @Test
    fun wrongPasswordGivesTheServersMessage() {
        val error = signIn("alice@example.com", "wrong") as String
        assertTrue(error, error.contains("Wrong e-mail or password"))
    }

    private fun signIn(email: String, password: String): Any {
        val results = mutableListOf<Any>()
        val task = LoginUseCase2(LoginUseCase2.LoginRequest2.Email(password, email), source)
        task.callback = object : BaseTask.Callback<LoginUseCase2.LoginResponse, String> {
            override fun onSuccess(result: LoginUseCase2.LoginResponse) { results += result }
            override fun onError(error: String) { results += error }
        }
        task.execute()
        return results.single()
    }
}
