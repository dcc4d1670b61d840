package com.calvinor.android.features.search.presentation

import android.preference.PreferenceManager
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.EndpointInterceptor
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.features.search.paging.SearchService
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.network.http.client.HttpClientModule
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A like from a search result row reaches the backend stand-in; an unknown post comes back as the use case's error. */
@RunWith(RobolectricTestRunner::class)
class LikePostUseCaseTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() {
        System.clearProperty("calvinor.endpoint")
        server.stop()
    }

    @Test
    fun likingAPostFromSearchSucceedsAndAnUnknownPostIsAnError() {
        System.setProperty("calvinor.endpoint", server.baseUrl())
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), converters, callAdapters, OkHttpClient())
        val tokens = OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(context)))
        tokens.setSelectedProvider(login.loginWithEmail(EmailLoginRequest("carol@example.com", "carol-pass")).body.organizationTokens.single().toModel())
        val languages = object : LanguageProvider {
            override fun getCurrentLanguage() = "en"
            override fun getLanguages() = listOf("en")
            override fun getLocales() = listOf(Locale.ENGLISH)
            override fun reset() = Unit
        }
        val endpoint = EndpointInterceptor(context)
        val http = HttpClientModule()
        val client = http.createClient(context, languages, module.provideAuthInterceptor(tokens, endpoint, login))
        val service = SearchService(http.createService(module.provideBaseUrl(endpoint), converters, callAdapters, client), languages)

        assertEquals("liked", like(service, "p-1"))
        assertEquals("Impossible to like/unlike the post with id p-none", like(service, "p-none"))
    }

    private fun like(service: SearchService, postId: String): String {
        var outcome = ""
        val task = LikePostUseCase(service, LikePostUseCase.LikePostParams(postId, true))
        task.callback = object : SimpleTask.SimpleCallback<LikePostUseCase.LikePostResult> {
            override fun onSuccess(result: LikePostUseCase.LikePostResult) { outcome = "liked" }
            override fun onError(error: String) { outcome = error }
        }
        task.execute()
        return outcome
    }
}
