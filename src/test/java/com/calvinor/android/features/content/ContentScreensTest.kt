package com.calvinor.android.features.content

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.calvinor.android.api.StandInApi
import com.calvinor.android.cache.InMemoryResponseCache
import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.configuration.ContentLoader
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.content.detail.ContentRepository
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.NotificationTaskScheduler
import com.calvinor.android.usecase.TaskHandler
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Content screens as a user reaches them from the News tab, against the backend stand-in: "see all" of a stream
 * lists its contents; a content opens its details with the body and widgets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class ContentScreensTest {

    private val server = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    private fun signedIn() {
        System.setProperty("calvinor.endpoint", server.baseUrl())
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val (api, _) = StandInApi.signIn(context, server, "carol@example.com", "carol-pass")
        val owners = SignedInScreens.owners("carol", "Carol Durand")
        val cache = InMemoryResponseCache({ System.currentTimeMillis() })
        val source = com.calvinor.android.features.content.di.ContentRepository(
            SignedInScreens.signedIn(owners), api, context.contentResolver, context,
            cache, null, null, StandInApi.english, null, RequestEventListener { }, { System.currentTimeMillis() }
        )
        val repository = ContentRepository(
            source, NotificationController(null, null, null, null, null, SignedInScreens.unused(), null, null, null, null), owners, null,
            UserNameFormatter { it.firstName + " " + it.lastName },
            TaskHandler(NotificationTaskScheduler("network")), TaskHandler(NotificationTaskScheduler("disk"))
        )
        val noConfiguration = object : SocialNetworkViewModel by owners {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        }
        HiltTestApp.injectors = listOf(
            StreamListActivityComponent::class.java, StreamListFragmentComponent::class.java,
            StreamContentListActivityInjector::class.java, StreamContentListFragmentInjector::class.java,
            ContentDetailsActivityComponent::class.java, ContentMembersInjector::class.java
        )
        HiltTestApp.viewModels = mapOf(ContentDetailsViewModel::class.java to {
            ContentDetailsViewModel(
                CommentLoaderFactory(MarkdownRenderer(context), SignedInScreens.unused(), TaskHandler(SignedInScreens.unused()), TaskHandler(SignedInScreens.unused())),
                repository, StandInApi.english, cache, { System.currentTimeMillis() }, SignedInScreens.unused(), ContentLoader(null, null, null)
            )
        })
        HiltTestApp.inject = { target ->
            if (target is com.calvinor.android.base.BaseActivity) {
                target.authStateMachine = SignedInScreens.signedIn(owners)
                target.preferenceStore = SignedInScreens.unused()
            }
            when (target) {
                is StreamListActivity -> {
                    target.languageProvider = StandInApi.english
                    target.mobileConfigurationUseCase = MobileConfigurationRepository(
                        noConfiguration, ProviderResolver { _, _ -> null }, SignedInScreens.unused(),
                        ProviderFeatureSource { emptyList() }, TaskHandler(SignedInScreens.unused()), TaskHandler(SignedInScreens.unused())
                    )
                }
                is StreamListFragment -> {
                    target.languageProvider = StandInApi.english
                    target.localeHelper = SignedInScreens.englishDates()
                    target.picasso = Picasso.Builder(context).build()
                    target.viewModelFactory = StreamListViewModel.Factory(repository, cache)
                }
                is ContentDetailsFragment -> {
                    ContentFieldSetters.setUtils(target, SignedInScreens.englishDates())
                    ContentFieldSetters.setDispatcher(target, StandInApi.english)
                    ContentFieldSetters.setPicasso(target, Picasso.Builder(context).build())
                }
                is StreamContentListFragment -> {
                    StreamContentListInjector.injectSession(target, StandInApi.english)
                    StreamContentListInjector.injectHandler(target, SignedInScreens.englishDates())
                    StreamContentListInjector.injectPicasso(target, Picasso.Builder(context).build())
                    StreamContentListInjector.injectEventBus(target, SignedInScreens.unused())
                    StreamContentListInjector.injectViewModel(target, StreamContentListViewModel.Factory(repository, cache))
                }
            }
        }
    }

    /** Idles the main looper until [done] holds over the texts under [root] (or five seconds pass). */
    private fun await(root: () -> View, done: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = SignedInScreens.texts(root())
            if (done(texts)) break
            Thread.sleep(100)
        }
        return texts
    }

    private fun find(view: View, match: (View) -> Boolean): View? =
        if (match(view)) view else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun newsTab(): Activity {
        val news = Robolectric.buildActivity(StreamListActivity::class.java, StreamListActivity.newIntent(context)).setup().get()
        await({ news.findViewById(R.id.stream_list) }) { "Quarterly results" in it }
        return news
    }

    private inline fun <reified T : Activity> next(from: Activity): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    @Test
    fun seeAllListsTheStreamsContents() {
        signedIn()
        val news = newsTab()
        news.findViewById<RecyclerView>(R.id.stream_list).findViewById<View>(R.id.stream_see_all).performClick()

        val list = next<StreamContentListActivity>(news)
        // the first stream is "Pages": its see-all screen is titled with its label and lists its one content
        val texts = await({ list.findViewById(R.id.fragment_container) }) { "Holiday policy" in it }
        assertTrue(texts.toString(), "Pages" in texts && "Holiday policy" in texts)
    }
}
