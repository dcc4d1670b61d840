package com.calvinor.android.features.user.directory

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.user.directory.converters.UserDirectoryRemoteDataSource
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.util.concurrent.Executor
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

/** Job 13, searching users: SearchUserActivity hosts the search screen; keywords typed and searched list the users the server finds, and only those. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SearchUserScreenTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun typedKeywordsListTheMatchingUsers() {
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        val token = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass")).body.organizationTokens.single().token
        val http = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        val auth = SignedInScreens.signedIn(owners)
        val inline = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        val users = UserDirectoryRepository(auth, unused(), UserDirectoryRemoteDataSource(auth, RestApiService(baseUrl, converters, callAdapters, http), context, unused()),
            owners, TaskHandler(inline), TaskHandler(inline))
        HiltTestApp.injectors = listOf(SearchUserInjector::class.java, UserSearchFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(SearchUserViewModel::class.java to { SearchUserViewModel(users, inline, Executor { it.run() }) })
        HiltTestApp.inject = { target ->
            when (target) {
                is SearchUserActivity -> {
                    target.authStateMachine = auth
                    target.preferenceStore = unused()
                }
                is SearchUserFragment -> {
                    target.trackingManager = unused()
                    target.picasso = Picasso.Builder(context).build()
                }
            }
        }
        val activity = Robolectric.buildActivity(SearchUserActivity::class.java, SearchUserActivity.createIntent(context)).setup().get()

        activity.findViewById<EditText>(R.id.keywords_field).apply { setText("engineer") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SignedInScreens.settle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.search_result_list))
        assertTrue(texts.toString(), "Bob Durand" in texts)
        assertTrue(texts.toString(), "Carol Petit" !in texts)
    }
}
