package com.calvinor.android.features.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.ProfilePictureUrlProvider
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.search.data.SearchTabApiDataSource
import com.calvinor.android.features.search.data.SearchTabRepository
import com.calvinor.android.features.search.paging.SearchRepositoryImpl
import com.calvinor.android.features.search.presentation.SearchTabResult
import com.calvinor.android.features.search.presentation.SearchUseCase
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 13, search: SearchActivity hosts the search screen; a query typed and searched lists what the server finds, and only that; a post found opens in PostDetailsActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SearchScreenTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun aSearchedQueryListsTheMatchingResultsAndOpensThem() {
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        val token = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass")).body.organizationTokens.single().token
        val http = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val api = RestApiService(baseUrl, converters, callAdapters, http)
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        val auth = SignedInScreens.signedIn(owners)
        val inline = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        val names = ProfilePictureUrlProvider(unused())
        val tabs = SearchTabRepository(DatabaseFactory.createDatabase(DatabaseFactory.createDriver(context)), inline)
        tabs.setItems((SearchTabApiDataSource(context, api).getPresenter() as SearchTabResult.Success).tabs)
        val search = SearchUseCase(SearchRepositoryImpl(auth, api, context, english, names), tabs)
        HiltTestApp.injectors = listOf(SearchActivityComponent::class.java, SearchFragmentComponent::class.java)
        HiltTestApp.viewModels = mapOf(SearchViewModel::class.java to { SearchViewModel(search, inline, unused()) })
        HiltTestApp.inject = { target ->
            when (target) {
                is SearchActivity -> {
                    target.authStateMachine = auth
                    target.preferenceStore = unused()
                }
                is SearchFragment -> {
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                    target.languageProvider = english
                    target.picasso = Picasso.Builder(context).build()
                    target.trackingManager = unused()
                    target.userImageUrlBuilder = names
                }
            }
        }
        val activity = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.createIntent(context)).setup().get()

        activity.findViewById<EditText>(R.id.search_edit_text_field).apply { setText("dark") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SignedInScreens.settle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.search_result_list))
        assertTrue(texts.toString(), "Dark mode for the app" in texts)
        assertTrue(texts.toString(), "Quarterly results" !in texts)

        val list = activity.findViewById<RecyclerView>(R.id.search_result_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PostDetailsActivity::class.java.name, opened.component!!.className)
    }
}
