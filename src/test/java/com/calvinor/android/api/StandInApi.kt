package com.calvinor.android.api

import android.content.Context
import android.preference.PreferenceManager
import backend.BackendServer
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.common2.ProfilePictureUrlProvider
import com.calvinor.android.features.authentication.account.AccountManagerAccountStore
import com.calvinor.android.features.authentication.account.AuthRemoteDataSource
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.OwnerRemoteSourceImpl
import com.calvinor.android.features.authentication.account.toAccountTypeString
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.features.authentication.login.LoginResult
import com.calvinor.android.features.authentication.login.CustomerSettingsResult
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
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

    /** The access token that [server] gives [email] at sign-in. */
    fun token(server: BackendServer, email: String, password: String): String {
        val module = ApiModule()
        val login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(), OkHttpClient())
        return login.loginWithEmail(EmailLoginRequest(email, password)).body.organizationTokens.single().token
    }

    /** The app's REST service calling [server] with [token] as it stands: nothing refreshes it. */
    fun service(server: BackendServer, token: String): RestApiService {
        val module = ApiModule()
        val http = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        return RestApiService((server.baseUrl() + "/").toHttpUrl(), module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(), http)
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
        tokens.setOrganizationToken(token)
        val http = HttpClientModule()
        val client = http.createClient(context, english, module.provideAuthInterceptor(tokens, endpoint, login))
        return http.createService(module.provideBaseUrl(endpoint), converters, callAdapters, client) to token
    }

    /**
     * Signs [email] in to [server] as the app's sign-in flow leaves a user (SaveOrganizationUseCase): the account named by
     * the e-mail in the AccountManager, the selected organization token, the owner as the stand-in serves it; the
     * signed-in REST service and the token come back, as from [signIn].
     */
    fun signInApp(app: CalviNorApplication, server: BackendServer, email: String, password: String): Pair<RestApiService, OrganizationToken> {
        val (api, token) = signIn(app, server, email, password)
        val names = ProfilePictureUrlProvider(OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(app))))
        val account = (OwnerRemoteSourceImpl(app, api, app.contentResolver, names)
            .createRequest(token.cellUrl, token.token, LoginMethod.EMAIL.toAccountTypeString(), "device-1") as LoginResult.Success).ownerAccount
        val organization = (AuthRemoteDataSource(app, api, app.contentResolver, names)
            .createSignUpRequest(token.organizationId, token.token, token.cellUrl) as CustomerSettingsResult.Success).ownerOrganization
        AccountManagerAccountStore(app).setToken(account.email!!)
        app.authManager.saveToken(token)
        app.ownerLocalDataSource.setState(Owner(account, organization))
        return api to token
    }
}
