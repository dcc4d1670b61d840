package com.calvinor.android.features.community.ui.details

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.community.SavePostCommentActivity
import com.calvinor.android.features.community.savepost.SavePostActivity
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListActivity
import com.calvinor.android.features.webtab.WebTabActivity
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.widget.CalviNorToolbar
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs of the community screens through the app's own component, carol signed in to the backend stand-in: a
 * community opened from the list, a post opened from its community, a like and a comment.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityScreensTest {

    @get:Rule
    val backend = StandInBackend()

    /** The app, carol signed in as the app keeps her once a test first uses it (a test from the start signs in through the screens). */
    private val app: CalviNorApplication by lazy {
        (RuntimeEnvironment.getApplication() as CalviNorApplication).also {
            StandInApi.signInApp(it, backend.server, "carol@example.com", "carol-pass")
            settle()
        }
    }

    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    /** The texts of [activity] once they hold all of [wanted] (or after five seconds). */
    private fun shown(activity: Activity, vararg wanted: String) = SignedInScreens.textsOnceShown(activity.window.decorView, *wanted)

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

    /** A finger's tap on [view]: down then up at its centre, taken by the view on top there. */
    private fun tap(view: View) {
        SignInWalk.tap(view)
        settle()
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
        tap(like.findViewById(R.id.like_image))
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
        SignInWalk.tap(post.findViewById(R.id.social_toolbox_add_comment_btn))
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

    /** What the backend stand-in answers carol to GET [path] (null for an error). */
    private fun backend(path: String): JSONObject? {
        val token = StandInApi.token(backend.server, "carol@example.com", "carol-pass")
        val call = Request.Builder().url(backend.server.baseUrl() + path).header("Authorization", "Bearer " + token).build()
        return OkHttpClient().newCall(call).execute().use { if (it.isSuccessful) JSONObject(it.body!!.string()) else null }
    }

    private fun backendPost(id: String) = backend("/v1/community/post/get?uid=$id")

    /** Picks [item] in the option menu of the post details [post]. */
    private fun option(post: PostDetailsActivity, item: Int) {
        post.findViewById<CalviNorToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_option_menu, 0)
        settle()
        val menu = post.supportFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("frag:postDetailsOptionMenu")!!
        menu.requireView().findViewById<View>(item).performClick()
        settle()
    }

    @Test
    fun aVoteOnAnIdeaFromItsDetailsIsKeptByTheBackend() {
        val post = openPost("com-1", "Dark mode for the app")
        SignInWalk.tap(post.findViewById(R.id.down_vote))
        settle()
        assertEquals("down", backendPost("p-2")!!.getString("userVote"))
    }

    @Test
    fun unpinFromThePostMenuUnpinsThePost() {
        val post = openPost("com-1", "Welcome to Product news")
        option(post, R.id.item_post_details_menu_unpin)
        assertEquals(false, backendPost("p-1")!!.getBoolean("isPinned"))
    }

    @Test
    fun shareFromThePostMenuHandsThePostToTheSharer() {
        val post = openPost("com-1", "Welcome to Product news")
        option(post, R.id.item_post_details_menu_share)
        val chooser = shadowOf(post).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://demo.invalid/product-news/welcome",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deleteFromThePostMenuDeletesThePost() {
        val post = openPost("com-1", "Welcome to Product news")
        option(post, R.id.item_post_details_menu_delete)
        assertEquals(null, backendPost("p-1"))
    }

    /** Lets the app answer until [shown] holds (five seconds at most), without laying its views out as [shown] would. */
    private fun <T : Any> once(shown: () -> T?): T {
        repeat(50) {
            shown()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        return shown() ?: throw AssertionError("not shown")
    }

    /** Job: from the start, carol opens her post from her feed, its menu shows Delete on a phone's screen, and a tap on it deletes the post. */
    @Test
    fun carolDeletesHerPostFromItsMenuFromTheStart() {
        val home = SignInWalk.home("carol@example.com", "carol-pass")
        SignInWalk.tap(home.findViewById(R.id.bottom_navigation), "Communities")
        val feed = home.findViewById<RecyclerView>(R.id.feed_posts_list)
        once { feed.takeIf { it.isShown && it.childCount > 1 } }
        SignInWalk.tap(feed, "Welcome to Product news")
        val post = SignInWalk.next(home, PostDetailsActivity::class.java)
        SignInWalk.tap(once { post.findViewById<View>(R.id.action_option_menu) })
        val details = post.supportFragmentManager.fragments.first()
        val menu = once { details.childFragmentManager.findFragmentByTag("frag:postDetailsOptionMenu")?.view?.takeIf { it.isShown } }
        SignInWalk.tap(menu, "Delete")
        settle()
        assertEquals(null, backendPost("p-1"))
    }

    @Test
    fun editFromThePostMenuSavesTheEditedPost() {
        val post = openPost("com-1", "Welcome to Product news")
        option(post, R.id.item_post_details_menu_edit)
        val editor = next<SavePostActivity>(post)
        editor.findViewById<EditText>(R.id.save_post_title).setText("Welcome, everyone")
        settle()
        editor.findViewById<View>(R.id.save_post_publish).performClick()
        settle()
        // saved in carol's language
        assertEquals("Welcome, everyone", backendPost("p-1")!!.getJSONObject("title").getString("fr"))
    }

    @Test
    fun aReplyWrittenFromACommentIsSavedUnderIt() {
        val post = openPost("com-1", "Welcome to Product news")
        row(post.findViewById(R.id.recycler_view), "Great to have this space!").findViewById<View>(R.id.comment_replies_btn).performClick()
        val editor = next<SavePostCommentActivity>(post)
        editor.findViewById<EditText>(R.id.save_comment_text).setText("Agreed")
        editor.findViewById<View>(R.id.save_comment_publish).performClick()
        settle()
        val replies = backend("/v1/comment/list?content=p-1&parent=c-1")!!.toString()
        assertTrue(replies, "Agreed" in replies)
    }

    /** The community [id], once it shows its post [title]. */
    private fun openCommunity(id: String, title: String): CommunityDetailsActivity =
        Robolectric.buildActivity(CommunityDetailsActivity::class.java, CommunityDetailsActivity.newIntent(app, id)).setup().get().also {
            settle()
            row(it.findViewById(R.id.community_posts_recycler_view), title)
        }

    /** Picks [item] in the follow options that the "following" button of [community] opens. */
    private fun followOption(community: CommunityDetailsActivity, item: Int) {
        community.findViewById<View>(R.id.follow_btn_following_container).performClick()
        settle()
        community.supportFragmentManager.findFragmentByTag("frag:followOptionDialog")!!.requireView().findViewById<View>(item).performClick()
        settle()
    }

    @Test
    fun followFromTheCommunityFollowsIt() {
        openCommunity("com-1", "Welcome to Product news").findViewById<View>(R.id.follow_btn_follow).performClick()
        settle()
        assertTrue(backend("/v1/community/get?uid=com-1")!!.getBoolean("following"))
    }

    @Test
    fun notificationsEnabledFromTheFollowOptionsAreKept() {
        followOption(openCommunity("com-2", "Which build tool do we use?"), R.id.item_community_enable_notification)
        assertTrue(backend("/v1/community/get?uid=com-2")!!.getBoolean("notificationsEnabled"))
    }

    @Test
    fun unfollowFromTheFollowOptionsUnfollowsTheCommunity() {
        followOption(openCommunity("com-2", "Which build tool do we use?"), R.id.item_community_unfollow)
        assertEquals(false, backend("/v1/community/get?uid=com-2")!!.getBoolean("following"))
    }

    @Test
    fun aCommentEditedFromItsMenuIsSaved() {
        val post = openPost("com-2", "Which build tool do we use?")
        row(post.findViewById(R.id.recycler_view), "Maven, like the app.").findViewById<View>(R.id.comment_more_actions_icon).performClick()
        settle()
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        menu.performItemClick(menu.getChildAt(0), 0, menu.adapter.getItemId(0))
        val editor = next<SavePostCommentActivity>(post)
        editor.findViewById<EditText>(R.id.save_comment_text).setText("Maven, as for the app.")
        editor.findViewById<View>(R.id.save_comment_publish).performClick()
        settle()
        val comments = backend("/v1/comment/list?content=p-3")!!.toString()
        assertTrue(comments, "Maven, as for the app." in comments)
    }

    @Test
    fun aKeywordFilterSetFromTheCommunityFiltersItsPosts() {
        val community = openCommunity("com-1", "Dark mode for the app")
        community.findViewById<View>(R.id.post_section_filter_bt).performClick()
        val filter = next<CommunityFilterActivity>(community)
        filter.findViewById<EditText>(R.id.community_filter_keyword_item_selection).setText("theme")
        val toolbar = filter.findViewById<CalviNorToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        settle()
        shadowOf(community).receiveResult(filter.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        settle()
        val posts = community.findViewById<RecyclerView>(R.id.community_posts_recycler_view)
        val texts = SignedInScreens.texts(posts)
        assertTrue(texts.toString(), "Dark mode for the app" in texts && "Welcome to Product news" !in texts)
    }

    @Test
    @Config(qualifiers = "+fr")
    fun translateFromThePostMenuShowsThePostInTheUsersLanguage() {
        val post = openPost("com-1", "Welcome to Product news")
        option(post, R.id.item_post_details_menu_translate)
        val texts = shown(post, "Partagez ce sur quoi vous travaillez.")
        assertTrue(texts.toString(), "Partagez ce sur quoi vous travaillez." in texts)
    }

    @Test
    fun accessToARestrictedCommunityIsRequestedFromItsScreen() {
        val community = Robolectric.buildActivity(CommunityDetailsActivity::class.java,
            CommunityDetailsActivity.newIntent(app, "com-3")).setup().get()
        shown(community, "Leadership circle")
        community.findViewById<View>(R.id.request_access_btn).performClick()
        settle()
        assertTrue(backend("/v1/community/get?uid=com-3")!!.getBoolean("isRequestPending"))
    }

    @Test
    fun aTapOnTheHeartOfACommentCarolLikesUnlikesItAndASecondLikesItAgain() {
        val post = openPost("com-1", "Welcome to Product news")
        val heart = { row(post.findViewById(R.id.recycler_view), "Great to have this space!").findViewById<View>(R.id.like_image) }
        val likes = { backend("/v1/comment/list?content=p-1")!!.getJSONArray("items").getJSONObject(0).getInt("likes") }
        tap(heart())
        assertEquals(0, likes())
        tap(heart())
        assertEquals(1, likes())
    }

    @Test
    fun theCommunityHomePageOpensItsAddressSignedInToItsHost() {
        val community = openCommunity("com-1", "Welcome to Product news")
        val details = community.supportFragmentManager.findFragmentByTag("frag:communityDetails")!!
        details.requireView().findViewById<CalviNorToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_option_menu, 0)
        settle()
        details.childFragmentManager.findFragmentByTag("frag:communityDetailsOptionMenu")!!.requireView()
            .findViewById<View>(R.id.item_community_details_options_homepage).performClick()
        val web = next<WebTabActivity>(community)
        assertEquals("https://demo.invalid/product-news?modes=headless", shadowOf(web.findViewById<WebView>(R.id.webtab_webview)).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie("https://demo.invalid").orEmpty().contains("session="))
    }
}
