package com.calvinor.android.features.community.ui.details

import android.app.Activity
import android.database.ContentObserver
import android.os.Looper
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.community.SavePostCommentActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListActivity
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.provider.tables.PostsTable
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Jobs of the community screens through the app's own component, carol signed in to the backend stand-in: a
 * community opened from the list, a post opened from its community, a like and a comment.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityScreensTest {

    @get:Rule
    val backend = StandInBackend()
    private lateinit var app: CalviNorApplication

    @Before
    fun signIn() {
        app = RuntimeEnvironment.getApplication() as CalviNorApplication
        StandInApi.signInApp(app, backend.server, "carol@example.com", "carol-pass")
        // the provider notifies a post's or a comment's change on the posts URI, which Android passes on to the observers
        // of the post and of its comments (posts/{id}, posts/{id}/comments/documents): Robolectric's resolver doesn't, so
        // the test does for the post it opens
        app.contentResolver.registerContentObserver(PostsTable.postsUri, false, object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) = listOf(PostsTable.uriForId("p-1"), PostsTable.commentsDocumentsUriForId("p-1"))
                .forEach { app.contentResolver.notifyChange(it, null) }
        })
        settle()
    }

    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    /** The texts of [activity] once they hold all of [wanted] (or after five seconds). */
    private fun shown(activity: Activity, vararg wanted: String): List<String> {
        var texts = SignedInScreens.texts(activity.window.decorView)
        for (i in 0 until 50) {
            if (wanted.all { it in texts }) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            texts = SignedInScreens.texts(activity.window.decorView)
        }
        return texts
    }

    private inline fun <reified T : Activity> next(from: Activity): T {
        settle()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { settle() }
    }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View {
        for (i in 0 until 50) {
            SignedInScreens.texts(list)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in SignedInScreens.texts(it) }?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        throw AssertionError("no row shows $text: " + SignedInScreens.texts(list))
    }

    private fun openPost(communityId: String, title: String): PostDetailsActivity {
        val community = Robolectric.buildActivity(CommunityDetailsActivity::class.java,
            CommunityDetailsActivity.newIntent(app, communityId)).setup().get()
        settle()
        row(community.findViewById(R.id.community_posts_recycler_view), title).performClick()
        return next(community)
    }

    @Test
    fun aCommunityOpenedFromTheListShowsItsNameAndItsPosts() {
        val list = Robolectric.buildActivity(CommunityListActivity::class.java,
            CommunityListActivity.createIntent(app, ViewMode.Normal)).setup().get()
        settle()
        row(list.findViewById(R.id.community_list), "R&D corner").performClick()

        val texts = shown(next<CommunityDetailsActivity>(list), "R&D corner", "Which build tool do we use?")
        assertTrue(texts.toString(), "R&D corner" in texts && "Which build tool do we use?" in texts)
    }

    @Test
    fun aPostOpenedFromItsCommunityShowsItsTextAndItsComments() {
        val texts = shown(openPost("com-1", "Welcome to Product news"), "Share what you are working on.", "Great to have this space!")
        assertTrue(texts.toString(), "Share what you are working on." in texts && "Great to have this space!" in texts)
    }

    @Test
    fun aLikeFromTheCommunityIsShownAndKeptByTheBackend() {
        val community = Robolectric.buildActivity(CommunityDetailsActivity::class.java,
            CommunityDetailsActivity.newIntent(app, "com-1")).setup().get()
        settle()
        val like = row(community.findViewById(R.id.community_posts_recycler_view), "Welcome to Product news")
            .findViewById<View>(R.id.post_likes_btn)
        assertEquals(listOf("1"), SignedInScreens.texts(like))
        like.findViewById<View>(R.id.like_image).performClick()
        settle()
        assertTrue((like as Checkable).isChecked)
        assertEquals(listOf("2"), SignedInScreens.texts(like))

        // the post read again from the backend: liked by carol, two likes
        val details = openPost("com-1", "Welcome to Product news")
        val kept = details.findViewById<View>(R.id.social_toolbox_likes_btn)
        assertTrue((kept as Checkable).isChecked)
        assertEquals(listOf("2"), SignedInScreens.texts(kept))
    }

    @Test
    fun aCommentWrittenFromThePostDetailsIsShownWithThePost() {
        val post = openPost("com-1", "Welcome to Product news")
        post.findViewById<View>(R.id.social_toolbox_add_comment_btn).performClick()
        val editor = next<SavePostCommentActivity>(post)
        editor.findViewById<EditText>(R.id.save_comment_text).setText("Count me in")
        editor.findViewById<View>(R.id.save_comment_publish).performClick()
        settle()
        assertTrue(editor.isFinishing)

        val again = Robolectric.buildActivity(PostDetailsActivity::class.java, post.intent).setup().get()
        val texts = shown(again, "Count me in", "Great to have this space!")
        assertTrue(texts.toString(), "Count me in" in texts && "Great to have this space!" in texts)
    }

    @Test
    fun theCommunitiesAPostIsSharedIntoAreListedFromItsDetails() {
        val post = openPost("com-1", "Welcome to Product news")
        post.findViewById<View>(R.id.post_shared_community_number_text).performClick()
        val texts = shown(next<PostSharedCommunitiesListActivity>(post), "R&D corner")
        assertTrue(texts.toString(), "R&D corner" in texts && "Product news" !in texts)
    }
}
