/*
 * Robolectric tests of the News tab against the StandInBackend server. The first test builds its
 * own data stack and injects it through HiltTestApp.signedIn into StreamListActivity and its
 * fragment, then polls the list until a content title shows. The other two run on
 * CalviNorApplication and reach the tab from sign-in. One checks the order of the streams on the
 * first page, and the other makes an unlike fail by stopping the server.
 */
package com.calvinor.android.features.content

import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.cache.InMemoryResponseCache
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.content.detail.ContentRepository
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.NotificationTaskScheduler
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.widget.LikeView
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.Picasso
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

/**
 * News tab job: StreamListActivity hosts StreamListFragment, which loads the organization's streams and their first
 * contents from the backend stand-in and lists them, each stream under its label.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class StreamListScreenTest {

    /**
     * A JUnit rule, so JUnit wraps each test in this StandInBackend and the last test can stop its
     * server.
     */
    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theNewsTabListsTheStreamsAndTheirContents() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        // Only the API of the returned pair is used.
        val api = StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first
        val owners = SignedInScreens.owners("carol", "Carol Durand")
        val cache = InMemoryResponseCache({ System.currentTimeMillis() })
        val source = com.calvinor.android.features.content.di.ContentRepository(
            SignedInScreens.signedIn(owners), api, context.contentResolver, context,
            cache, null, null, english, null, RequestEventListener { }, { System.currentTimeMillis() }
        )
        // The notification controller, owners, translation source and name formatter are passed as
        // null, so this repository serves only the listing this test reads.
        val repository = ContentRepository(
            source, null, null, null, null,
            TaskHandler(NotificationTaskScheduler("network")), TaskHandler(NotificationTaskScheduler("disk"))
        )
        // Delegates to owners except the state LiveData, an empty MutableLiveData, so the
        // configuration repository sees no owner state.
        val noConfiguration = object : SocialNetworkViewModel by owners {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        }
        // Gives HiltTestApp the signed-in auth state, the two components of the News tab and the
        // lambda that fills each screen's fields.
        HiltTestApp.signedIn(SignedInScreens.signedIn(owners), listOf(StreamListActivityComponent::class.java, StreamListFragmentComponent::class.java)) { target ->
            when (target) {
                is StreamListActivity -> {
                    target.languageProvider = english
                    target.mobileConfigurationUseCase = MobileConfigurationRepository(
                        noConfiguration, ProviderResolver { _, _ -> null }, SignedInScreens.unused(),
                        ProviderFeatureSource { emptyList() }, TaskHandler(SignedInScreens.unused()), TaskHandler(SignedInScreens.unused())
                    )
                }
                is StreamListFragment -> {
                    target.languageProvider = english
                    target.localeHelper = SignedInScreens.englishDates()
                    target.picasso = Picasso.Builder(context).build()
                    target.viewModelFactory = StreamListViewModel.Factory(repository, cache)
                }
            }
        }

        // setup drives the activity through create, start and resume, so the fragment loads the
        // streams.
        val activity = Robolectric.buildActivity(StreamListActivity::class.java, StreamListActivity.newIntent(context)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.stream_list)
        var texts = emptyList<String>()
        // At most 50 rounds of idling and 100 ms sleeps, about five seconds; the loop stops as
        // soon as the first content title shows.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = SignedInScreens.texts(list)
            if ("Quarterly results" in texts) break
            Thread.sleep(100)
        }
        // Checks a stream label and two content titles, so the streams and their contents both
        // loaded.
        assertTrue(texts.toString(), "News" in texts && "Quarterly results" in texts && "New office in Lyon" in texts)
    }

    /**
     * From the start: the News tab of alice's home pages the streams as it shows them, highest priority first: its first
     * page holds "Pages" (priority 2) above "News" (1), not the lowest (the seed has six streams, the app asks five a page).
     */
    @Test
    @Config(application = CalviNorApplication::class)
    fun theNewsTabsFirstPageHoldsTheHighestPriorityStreams() {
        val app = RuntimeEnvironment.getApplication() as CalviNorApplication
        // Signs the whole app in, so HomeActivity below starts signed in.
        StandInApi.signInApp(app, backend.server, "alice@example.com", "alice-pass")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // A lambda, because the tab's list is created only once home has loaded and is looked up
        // again on each round.
        val list = { home.findViewById<RecyclerView>(R.id.stream_list) }
        var texts = emptyList<String>()
        // as soon as the first page shows (before any scroll asks for the next one)
        for (attempt in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // A list that is missing or not shown counts as no texts, so the loop keeps waiting.
            texts = list()?.takeIf { it.isShown }?.let { SignedInScreens.texts(it) }.orEmpty()
            if ("News" in texts) break
            // On rounds 14, 29, 44 and so on, if the bottom navigation still has no items, home is
            // taken as failed and its error view's action is tapped if shown.
            if (attempt % 15 == 14 && tabs.menu.size() == 0) {
                home.findViewById<View>(R.id.error_view).findViewById<View>(R.id.empty_action).takeIf { it.isShown }?.let { SignInWalk.tap(it) }
            }
            Thread.sleep(100)
        }
        // indexOf gives -1 for a missing label, so a first page without "News" fails too: "Pages"
        // at 0 is not below -1.
        assertTrue(texts.toString(), "Pages" in texts && texts.indexOf("Pages") < texts.indexOf("News"))
    }

    /** Job: from the start, alice unlikes the content of the News tab's spotlight (Archive, on its second page) while the backend is down: the message shows, the heart as it was. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun aLikeThatFailsOnTheNewsTabShowsItsMessage() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        val list = home.findViewById<RecyclerView>(R.id.stream_list)
        // Returns a heart only if part of it is visible on screen, since a row kept by the list
        // but scrolled away still has its views.
        val heart = { list.findViewById<LikeView>(R.id.content_likes_btn)?.takeIf { it.getGlobalVisibleRect(Rect()) } }
        // Scrolls half a screen at a time, at most ten times, until a heart is in sight; each
        // scroll may load the next page.
        repeat(10) { if (heart() == null) { list.scrollBy(0, list.height / 2); SignInWalk.settle() } }
        // Stopped only once the heart is found, so the pages load and only the unlike fails.
        backend.server.stop()
        SignInWalk.tap(heart()!!.findViewById(R.id.like_image))
        SignInWalk.settle()
        // The heart is still checked after the failed unlike, the state it had before the tap.
        assertEquals(true, list.findViewById<LikeView>(R.id.content_likes_btn).isChecked)
        val texts = SignedInScreens.texts(home.window.decorView)
        assertTrue(texts.toString(), "The like could not be removed." in texts)
    }
}
