package com.calvinor.android.translation.mapper

import android.content.Context
import android.preference.PreferenceManager
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.EndpointInterceptor
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.network.http.client.HttpClientModule
import com.calvinor.android.translation.di.EndUserTranslationModule
import com.calvinor.android.translation.domain.TranslateUseCase
import com.calvinor.android.translation.model.ContentFormat
import com.calvinor.android.usecase.SimpleTask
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
 * Job 5, translating a post: TranslateUseCase -> EndUserTranslationRepository -> RestApiService,
 * on the app's HTTP client (endpoint, language and credential interceptors), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EndUserTranslationRepositoryTest {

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

    private fun translate(targetLang: String, text: String, format: ContentFormat): Pair<String?, String?> {
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val endpoint = EndpointInterceptor(context)
        val login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), converters, callAdapters, OkHttpClient())
        val tokens = OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(context)))
        val signedIn = login.loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass"))
        tokens.setSelectedProvider(signedIn.body.organizationTokens.single().toModel())
        val languages = object : LanguageProvider {
            override fun getCurrentLanguage() = "en"
            override fun getLanguages() = listOf("en")
            override fun getLocales() = listOf(Locale.ENGLISH)
            override fun reset() = Unit
        }
        val http = HttpClientModule()
        val client = http.createClient(context, languages, module.provideAuthInterceptor(tokens, endpoint, login))
        val api = http.createService(module.provideBaseUrl(endpoint), converters, callAdapters, client)

        var result: Pair<String?, String?> = null to null
        val task = TranslateUseCase(EndUserTranslationModule().provideTranslationDataSource(context, api),
            TranslateUseCase.Request(targetLang, text, format))
        task.callback = object : SimpleTask.SimpleCallback<TranslateUseCase.Response> {
            override fun onSuccess(response: TranslateUseCase.Response) { result = response.endUserTranslation.contentText to null }
            override fun onError(error: String) { result = null to error }
        }
        task.execute()
        return result
    }

    @Test
    fun aPostIsTranslatedAndAnUnknownTextGivesTheServersMessage() {
        assertEquals("Partagez ce sur quoi vous travaillez." to null,
            translate("fr", "Share what you are working on.", ContentFormat.DEFAULT))
        assertEquals("<p>Pourrions-nous avoir un thème sombre ?</p>" to null,
            translate("fr", "<p>Could we get a dark theme?</p>", ContentFormat.HTML))

        val (text, error) = translate("fr", "Maven or Gradle?", ContentFormat.DEFAULT)
        assertEquals(null, text)
        assertTrue(error, error!!.contains("No fr translation"))
    }
}
