package com.calvinor.android.features.webtab

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.RestApiService
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.account.SessionCookieRepository
import com.calvinor.android.features.authentication.login.AuthViewModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.webtab.api.WebTabStore
import com.calvinor.android.features.webtab.cookie.FetchCookieUseCase
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.usecase.TaskHandler
import com.clarins.inside.android.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 22, web tab: WebTabActivity opens its url in the web view once the session cookie for the signed-in organization is fetched. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class WebTabScreenTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theUrlIsLoadedWithTheSessionCookie() {
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val baseUrl = (backend.server.baseUrl() + "/").toHttpUrl()
        val token = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").second
        val selected = OrganizationToken("http://127.0.0.1", "org-1", "Org", null, "refresh", token.token)
        val tokens = object : AuthViewModel {
            override fun reset() = Unit
            override fun getSelectedProvider() = selected
            override fun setSelectedProvider(provider: OrganizationToken?) = Unit
            override fun getProviderLiveData(): LiveData<OrganizationToken> = MutableLiveData(selected)
        }
        val inline = SignedInScreens.inline
        // the cookie is asked of the cell's host on its default port: the stand-in answers on its own port
        val toServer = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().url(it.request().url.newBuilder().port(baseUrl.port).build()).build()) }.build()
        val cookies = SessionCookieRepository(context, RestApiService(baseUrl, converters, callAdapters, toServer))
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        HiltTestApp.signedIn(SignedInScreens.signedIn(owners), listOf(WebTabActivityInjector::class.java, WebTabFragmentInjector::class.java),
            mapOf(WebTabViewModel::class.java to { WebTabViewModel(WebTabStore(FetchCookieUseCase(cookies, tokens, TaskHandler(inline)), inline)) }))
        val url = "http://127.0.0.1/intranet/home"
        val activity = Robolectric.buildActivity(WebTabActivity::class.java, WebTabActivity.createIntent(context, url)).setup().get()
        SignedInScreens.settle()

        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webtab_webview)).lastLoadedUrl)
        assertTrue(activity.findViewById<WebView>(R.id.webtab_webview).isShown && CookieManager.getInstance().getCookie("http://127.0.0.1").orEmpty().contains("session="))
    }
}
