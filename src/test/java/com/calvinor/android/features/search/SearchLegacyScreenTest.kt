package com.calvinor.android.features.search

import android.preference.PreferenceManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.EndpointInterceptor
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.content.Clock
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.features.search.paging.SearchDatabase
import com.calvinor.android.features.search.paging.SearchService
import com.calvinor.android.features.search.presentation.SearchRepository
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.network.http.client.HttpClientModule
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 13, legacy search: SearchActivityLegacy hosts the search screen; a query typed and searched lists the contents the server finds, and only those. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SearchLegacyScreenTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() {
        System.clearProperty("calvinor.endpoint")
        server.stop()
    }

    @Test
    fun aSearchedQueryListsTheMatchingContents() {
        System.setProperty("calvinor.endpoint", server.baseUrl())
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), converters, callAdapters, OkHttpClient())
        val tokens = OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(context)))
        tokens.setSelectedProvider(login.loginWithEmail(EmailLoginRequest("carol@example.com", "carol-pass")).body.organizationTokens.single().toModel())
        val inline = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        val endpoint = EndpointInterceptor(context)
        val http = HttpClientModule()
        val client = http.createClient(context, english, module.provideAuthInterceptor(tokens, endpoint, login))
        val service = SearchService(http.createService(module.provideBaseUrl(endpoint), converters, callAdapters, client), english)
        val repository = SearchRepository(service, SearchDatabase(context.contentResolver), MarkdownRenderer(context),
            TaskHandler(inline), TaskHandler(inline)) { it.fullName }
        val owners = SignedInScreens.owners("u-carol", "Carol Petit")
        HiltTestApp.injectors = listOf(SearchActivityLegacyComponent::class.java, SearchFilterCallback::class.java)
        HiltTestApp.inject = { target ->
            when (target) {
                is SearchActivityLegacy -> {
                    target.authStateMachine = SignedInScreens.signedIn(owners)
                    target.preferenceStore = unused()
                }
                is SearchLegacyFragment -> {
                    target.urlBuilder = english
                    target.resourceProvider = SignedInScreens.englishDates()
                    target.repository = MarkdownRenderer(context)
                    target.picasso = Picasso.Builder(context).build()
                    target.contentNavigator = Clock { System.currentTimeMillis() }
                    target.viewModelFactory = SearchViewModelLegacy.SearchViewModelFactory(repository, inline)
                }
            }
        }
        val activity = Robolectric.buildActivity(SearchActivityLegacy::class.java, SearchActivityLegacy.createIntent(context)).setup().get()

        activity.findViewById<EditText>(R.id.search_edit_text_field).apply { setText("Quarterly") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SignedInScreens.settle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.content_search_results))
        assertTrue(texts.toString(), texts.any { "Quarterly results" in it })
        assertTrue(texts.toString(), texts.none { "New office in Lyon" in it })
    }
}
