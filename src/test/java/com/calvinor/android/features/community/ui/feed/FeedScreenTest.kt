package com.calvinor.android.features.community.ui.feed

import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.EndpointInterceptor
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.content.Clock
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.ui.feed.contracts.FeedRepository
import com.calvinor.android.features.community.ui.feed.datasource.DatabaseFeedDataSource
import com.calvinor.android.features.community.ui.feed.datasource.RemoteFeedDataSource
import com.calvinor.android.features.community.ui.feed.navigation.FeedStore
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.search.paging.InstanceRepository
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

/** The feed job: FeedActivity hosts the feed, which loads the signed-in user's followed communities' posts from the backend stand-in and shows them. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class FeedScreenTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() {
        System.clearProperty("calvinor.endpoint")
        server.stop()
    }

    @Test
    fun theFollowedCommunitiesPostsAreShown() {
        System.setProperty("calvinor.endpoint", server.baseUrl())
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), converters, callAdapters, OkHttpClient())
        val tokens = OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(context)))
        tokens.setSelectedProvider(login.loginWithEmail(EmailLoginRequest("carol@example.com", "carol-pass")).body.organizationTokens.single().toModel())
        val http = HttpClientModule()
        val client = http.createClient(context, english, module.provideAuthInterceptor(tokens, EndpointInterceptor(context), login))
        val api = http.createService(module.provideBaseUrl(EndpointInterceptor(context)), converters, callAdapters, client)
        val owners = SignedInScreens.owners("u-carol", "Carol Petit")
        val auth = SignedInScreens.signedIn(owners)
        val inline = TaskHandler(object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        })
        val markdown = MarkdownRenderer(context)
        val database = DatabaseFactory.createDatabase(DatabaseFactory.createDriver(context))
        val feed = FeedRepository(DatabaseFeedDataSource(database, owners, object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }), RemoteFeedDataSource(context, api, owners, { it.fullName }, english), markdown, inline)
        val posts = CommunityUseCases(markdown, NotificationController(null, null, null, null, null, null, null, null, null, null),
            unused(), unused(), unused(), InstanceRepository(context.contentResolver), unused(), inline, inline, english) { it.fullName }
        HiltTestApp.injectors = listOf(FeedActivityInjector::class.java, FeedInjector::class.java)
        HiltTestApp.viewModels = mapOf(FeedViewModel::class.java to {
            FeedViewModel(feed, auth, FeedStore(posts, feed, unused()) { it.run() }, Dispatcher.instance)
        })
        val noConfiguration = object : SocialNetworkViewModel by owners {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        }
        HiltTestApp.inject = { target ->
            when (target) {
                is FeedActivity -> {
                    target.authStateMachine = auth
                    target.preferenceStore = unused()
                    target.languageProvider = english
                    target.mobileConfigurationUseCase = MobileConfigurationRepository(
                        noConfiguration, ProviderResolver { _, _ -> null }, unused(),
                        ProviderFeatureSource { emptyList() }, inline, inline
                    )
                }
                is FeedFragment -> {
                    target.sessionManager = auth
                    target.languageProvider = english
                    target.markdown = markdown
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                    target.picasso = Picasso.Builder(context).build()
                    target.timeProvider = Clock { 1_000L }
                }
            }
        }

        val activity = Robolectric.buildActivity(FeedActivity::class.java, FeedActivity.createIntent(context)).setup().get()
        SignedInScreens.settle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.feed_posts_list))
        assertTrue(texts.toString(), activity.findViewById<RecyclerView>(R.id.feed_posts_list).isShown && "Which build tool do we use?" in texts)
    }
}
