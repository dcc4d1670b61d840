/*
 * Opens FeedActivity under Robolectric with the HiltTestApp application and checks that the feed
 * list shows a post from the signed-in user's followed communities. The feed repository combines a
 * database source, on a database from DatabaseFactory, with a remote source on the API client from
 * sign-in. HiltTestApp.signedIn receives the session, the injector classes it handles, a factory
 * for FeedViewModel, and a block that sets the fields of each injected activity or fragment. The
 * activity is then created with Robolectric. After SignedInScreens.settle, the texts of the list
 * are read.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.content.Clock
import com.calvinor.android.database.schema.DatabaseFactory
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
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import org.junit.Assert.assertTrue
import org.junit.Rule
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

    /**
     * Applied by JUnit around the test; its server is the one the API client signs in to.
     */
    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theFollowedCommunitiesPostsAreShown() {
        val context = RuntimeEnvironment.getApplication()
        val api = StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first
        val owners = SignedInScreens.owners("u-carol", "Carol Petit")
        val auth = SignedInScreens.signedIn(owners)
        val inline = TaskHandler(SignedInScreens.inline)
        val markdown = MarkdownRenderer(context)
        val database = DatabaseFactory.createDatabase(DatabaseFactory.createDriver(context))
        // The database source, the remote source, the markdown renderer and the handler together
        // make the repository that both the view model and the store read from.
        val feed = FeedRepository(DatabaseFeedDataSource(database, owners, SignedInScreens.inline), RemoteFeedDataSource(context, api, owners, { it.fullName }, english), markdown, inline)
        // The notification controller gets null for every argument; the remaining collaborators
        // come from unused().
        val posts = CommunityUseCases(markdown, NotificationController(null, null, null, null, null, null, null, null, null, null),
            unused(), unused(), unused(), InstanceRepository(context.contentResolver), unused(), inline, inline, english) { it.fullName }
        // The same owner source, except that its live data holds no value and so publishes no
        // owner; this copy is given only to the configuration repository.
        val noConfiguration = object : SocialNetworkViewModel by owners {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        }
        HiltTestApp.signedIn(auth, listOf(FeedActivityInjector::class.java, FeedInjector::class.java), mapOf(FeedViewModel::class.java to {
            // The store's executor runs each task at once on the calling thread.
            FeedViewModel(feed, auth, FeedStore(posts, feed, unused()) { it.run() }, Dispatcher.instance)
        })) { target ->
            when (target) {
                is FeedActivity -> {
                    // FeedActivity gets English texts and a configuration repository whose
                    // provider resolver returns null and whose feature source returns an empty
                    // list.
                    target.languageProvider = english
                    target.mobileConfigurationUseCase = MobileConfigurationRepository(
                        noConfiguration, ProviderResolver { _, _ -> null }, unused(),
                        ProviderFeatureSource { emptyList() }, inline, inline
                    )
                }
                is FeedFragment -> {
                    // FeedFragment gets the session, the renderer, English texts and dates, a
                    // Picasso instance and a clock that always returns 1000 ms.
                    target.sessionManager = auth
                    target.languageProvider = english
                    target.markdown = markdown
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                    target.picasso = Picasso.Builder(context).build()
                    target.timeProvider = Clock { 1_000L }
                }
            }
        }

        // setup drives the activity through creation to a resumed, visible state before the list
        // is looked up.
        val activity = Robolectric.buildActivity(FeedActivity::class.java, FeedActivity.createIntent(context)).setup().get()
        SignedInScreens.settle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.feed_posts_list))
        // The assertion message lists every text found, so a failure shows what the list held; the
        // list must also be shown on screen.
        assertTrue(texts.toString(), activity.findViewById<RecyclerView>(R.id.feed_posts_list).isShown && "Which build tool do we use?" in texts)
    }
}
