package com.calvinor.android.features.app.directory.view

import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.app.directory.domain.DirectoryListResult
import com.calvinor.android.features.app.directory.domain.DirectoryPageResult
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.api.StandInApi.english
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
import org.robolectric.annotation.Config

/**
 * The app directory: the directories come from the server, and opening one lists the entries that the
 * user keeps as favourites, each with the link that a tap opens in the user's language.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppDirectoryTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
    }

    @After
    fun tearDown() = server.stop()

    private fun repository(token: String): ApiAppDirectoryRepository {
        val module = ApiModule()
        val http = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        val api = RestApiService(
            (server.baseUrl() + "/").toHttpUrl(),
            module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(),
            http
        )
        return ApiAppDirectoryRepository(RuntimeEnvironment.getApplication(), api, english)
    }

    private fun signIn(): String {
        val module = ApiModule()
        val login = LoginApiClient(
            (server.baseUrl() + "/").toHttpUrl(),
            module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(),
            OkHttpClient()
        )
        return login.loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass")).body.organizationTokens.single().token
    }

    @Test
    fun openingADirectoryListsTheUsersFavouriteEntriesWithTheirLinks() {
        val repository = repository(signIn())

        val directories = repository.fetchDirectories(null, "inst-1", 20) as DirectoryListResult.Success
        val tools = directories.appDirectories.single()
        assertEquals("Tools", tools.name?.resolve(english))

        val entries = repository.fetchDirectoryEntries(null, "inst-1", 20, tools.id) as DirectoryPageResult.Success
        assertEquals(
            listOf("Timesheets" to "https://timesheets.invalid"),
            entries.appDirectoryEntries.map { it.name.resolve(english) to it.link.resolve(english) }
        )
    }

    @Test
    fun aRefusedRequestGivesAnError() {
        assertTrue(repository("expired").fetchDirectories(null, "inst-1", 20) is DirectoryListResult.Error)
    }
}
