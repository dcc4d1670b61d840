package com.calvinor.android.api

import android.content.Context
import android.preference.PreferenceManager
import backend.BackendServer
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.network.http.client.HttpClientModule
import com.calvinor.android.util.LanguageProvider
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/** Tests' signed-in HTTP stack: the app's own ApiModule, HttpClientModule and AuthInterceptor, signed in by e-mail to the backend stand-in. */
object StandInApi {

    /** The languages of a user who reads English. */
    val english = object : LanguageProvider {
        override fun getCurrentLanguage() = "en"
        override fun getLanguages() = listOf("en")
        override fun getLocales() = listOf(Locale.ENGLISH)
        override fun reset() = Unit
    }

    /** Signs [email] in to [server]; the app's REST service then calls it with that user's token, which comes back too. */
    fun signIn(context: Context, server: BackendServer, email: String, password: String): Pair<RestApiService, OrganizationToken> {
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val endpoint = EndpointInterceptor(context)
        val login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), converters, callAdapters, OkHttpClient())
        val tokens = OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(context)))
        val token = login.loginWithEmail(EmailLoginRequest(email, password)).body.organizationTokens.single().toModel()
        tokens.setSelectedProvider(token)
        val http = HttpClientModule()
        val client = http.createClient(context, english, module.provideAuthInterceptor(tokens, endpoint, login))
        return http.createService(module.provideBaseUrl(endpoint), converters, callAdapters, client) to token
    }
}
