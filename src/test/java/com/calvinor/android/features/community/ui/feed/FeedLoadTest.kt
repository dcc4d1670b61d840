/*
 * Loads one feed page through RemoteFeedDataSource from the StandInBackend rule after signing in a
 * test user, then binds the first post with PostListAdapter. The owner returned by the
 * SocialNetworkViewModel object is built in place, with the instance id "inst-1". The data source
 * takes the API client from sign-in, that owner source, a name formatter and English texts. The
 * adapter receives the page's posts directly, and the check reads the title bound into the first
 * card.
 */
package com.calvinor.android.features.community.ui.feed

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.content.Clock
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.community.ui.feed.contracts.FeedResult
import com.calvinor.android.features.community.ui.feed.datasource.RemoteFeedDataSource
import com.calvinor.android.features.community.widget.PostListAdapter
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.text.DateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The feed: a page of the signed-in user's followed communities from the backend stand-in, bound into post cards. */
@RunWith(RobolectricTestRunner::class)
class FeedLoadTest {

    /**
     * Applied by JUnit around the test; its server is the one the API client signs in to.
     */
    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theFeedPageOfFollowedCommunitiesIsBoundIntoPostCards() {
        val context = RuntimeEnvironment.getApplication()
        val languages = StandInApi.english
        // Only the first value of the sign-in result, the API client, is used.
        val api = StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first
        val owner = Owner(
            OwnerAccount("u-carol", null, false, null, false, false, null, null, null, null, true, null, emptyList()),
            OwnerOrganization("o1", null, null, "inst-1", emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
        )
        val owners = object : SocialNetworkViewModel {
            override fun getStateLiveData() = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner) = Unit
            override fun getState() = owner
            override fun reset() = Unit
        }

        // Page index 20 is passed as it stands; the result must be a Success holding the posts, or
        // the cast below throws.
        val page = RemoteFeedDataSource(context, api, owners, { it.fullName }, languages).loadPageByIndex(20)

        val posts = (page as FeedResult.Success).posts
        // p-1 of Product news stands in it too: it was shared into R&D corner, which carol follows
        assertEquals(listOf("p-3", "p-1"), posts.map { it.postId })
        // English formats for the adapter's dates and times; the timestamp and date-time formats
        // keep the default locale.
        val formats = object : DateTimeFormatProvider {
            override fun getDateMedium() = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH)
            override fun getTimestampFormat() = DateFormat.getDateTimeInstance()
            override fun getDateTime() = DateFormat.getDateTimeInstance()
            override fun getTime() = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.ENGLISH)
            override fun getDateShort() = DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH)
            override fun getDateLong() = DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH)
        }
        // The clock always returns 1000 ms, so the card is bound against the same time on every
        // run.
        val adapter = PostListAdapter(languages, MarkdownRenderer(context), null, formats,
            Picasso.Builder(context).build(), Clock { 1_000L }, hideDates = false)
        adapter.items = posts
        // The parent wraps the application context in the app theme so the card layout's theme
        // attributes can resolve; view type 0 is requested.
        val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(context, R.style.AppTheme)), 0)
        adapter.onBindViewHolder(holder, 0)

        assertEquals(2, adapter.itemCount)
        // Position 0 holds p-3, whose title is the one read from the bound card.
        assertEquals("Which build tool do we use?", holder.itemView.findViewById<TextView>(R.id.post_title).text.toString())
    }
}
