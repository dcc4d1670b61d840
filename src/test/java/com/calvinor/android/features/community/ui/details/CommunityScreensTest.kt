package com.calvinor.android.features.community.ui.details

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.LevelListDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.community.SavePostCommentActivity
import com.calvinor.android.features.community.savepost.SavePostActivity
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.webtab.WebTabActivity
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.RoundedCornersTransform
import com.calvinor.android.widget.StatefulView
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
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs of the community screens, each walked from the start by carol on the backend stand-in: the communities she
 * follows, joins and filters; a post read from her feed; a comment and a reply written; likes, a vote, a relevant
 * comment, a pin and a delete. A post's edit from its menu starts at its community, carol signed in as the app keeps her.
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

    /** A finger's tap on the view of [activity] that shows [text]. */
    private fun tap(activity: Activity, text: String) {
        SignInWalk.tap(activity.window.decorView, text)
        settle()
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

    /** What the backend stand-in answers carol to GET [path] (null for an error). */
    private fun backend(path: String): JSONObject? {
        val token = StandInApi.token(backend.server, "carol@example.com", "carol-pass")
        val call = Request.Builder().url(backend.server.baseUrl() + path).header("Authorization", "Bearer " + token).build()
        return OkHttpClient().newCall(call).execute().use { if (it.isSuccessful) JSONObject(it.body!!.string()) else null }
    }

    private fun backendPost(id: String) = backend("/v1/community/post/get?uid=$id")

    /** From the start: carol's Communities tab, her feed shown. */
    private fun feedFromTheStart(): Pair<HomeActivity, RecyclerView> {
        val home = SignInWalk.home("carol@example.com", "carol-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_communities))
        val feed = home.findViewById<RecyclerView>(R.id.feed_posts_list)
        once { feed.takeIf { it.isShown && it.childCount > 1 } }
        return home to feed
    }

    /** From the start: the communities list that carol opens from her feed. */
    private fun communitiesFromTheStart(): CommunityListActivity {
        val (home, feed) = feedFromTheStart()
        SignInWalk.tap(feed, "Communities")
        return SignInWalk.next(home, CommunityListActivity::class.java)
    }

    /** Picks [item] in the option menu that the toolbar's menu item of the post details [post] opens. */
    private fun option(post: PostDetailsActivity, item: Int) {
        tap(once { post.findViewById<View>(R.id.action_option_menu) })
        val details = post.supportFragmentManager.fragments.first()
        tap(once { details.childFragmentManager.findFragmentByTag("frag:postDetailsOptionMenu")?.view?.takeIf { it.isShown } }.findViewById(item))
    }

    /** Picks [item] in the follow options that the "following" button of [community] opens. */
    private fun followOption(community: CommunityDetailsActivity, item: Int) {
        tap(community.findViewById(R.id.follow_btn_following_container))
        tap(community.supportFragmentManager.findFragmentByTag("frag:followOptionDialog")!!.requireView().findViewById(item))
    }

    /** Picks [label] in the more-actions menu of the comment of [post] that shows [text]. */
    private fun commentAction(post: PostDetailsActivity, text: String, label: String) {
        tap(row(post.findViewById(R.id.recycler_view), text).findViewById(R.id.comment_more_actions_icon))
        SignInWalk.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, label)
        settle()
    }

    /** Types [text] in the comment editor that [from] opened and publishes it. */
    private fun publishComment(from: Activity, text: String): SavePostCommentActivity {
        val editor = SignInWalk.next(from, SavePostCommentActivity::class.java)
        editor.findViewById<EditText>(R.id.save_comment_text).setText(text)
        tap(editor.findViewById(R.id.save_comment_publish))
        return editor
    }

    /**
     * Job: from the start, carol opens a community from the communities list, turns its notifications on and unfollows
     * it; among all communities she follows another one, filters its posts by a keyword and opens its home page; she
     * asks to join a restricted one.
     */
    @Test
    fun carolFollowsFiltersAndAsksToJoinCommunitiesFromTheStart() {
        val list = communitiesFromTheStart()
        tap(list, "R&D corner")
        val rd = SignInWalk.next(list, CommunityDetailsActivity::class.java)
        val texts = shown(rd, "R&D corner", "Which build tool do we use?")
        assertTrue(texts.toString(), "R&D corner" in texts && "Which build tool do we use?" in texts)
        followOption(rd, R.id.item_community_enable_notification)
        assertTrue(backend("/v1/community/get?uid=com-2")!!.getBoolean("notificationsEnabled"))
        followOption(rd, R.id.item_community_unfollow)
        assertEquals(false, backend("/v1/community/get?uid=com-2")!!.getBoolean("following"))

        tap(list, "All")
        tap(list, "Product news")
        val news = SignInWalk.next(list, CommunityDetailsActivity::class.java)
        row(news.findViewById(R.id.community_posts_recycler_view), "Dark mode for the app")
        tap(news.findViewById(R.id.follow_btn_follow))
        assertTrue(backend("/v1/community/get?uid=com-1")!!.getBoolean("following"))
        tap(news.findViewById(R.id.post_section_filter_bt))
        val filter = SignInWalk.next(news, CommunityFilterActivity::class.java)
        filter.findViewById<EditText>(R.id.community_filter_keyword_item_selection).setText("theme")
        val toolbar = filter.findViewById<CalviNorToolbar>(R.id.toolbar)
        tap((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single())
        shadowOf(news).receiveResult(filter.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        settle()
        val posts = SignedInScreens.texts(news.findViewById<RecyclerView>(R.id.community_posts_recycler_view))
        assertTrue(posts.toString(), "Dark mode for the app" in posts && "Welcome to Product news" !in posts)
        tap(news.findViewById(R.id.action_option_menu))
        val details = news.supportFragmentManager.findFragmentByTag("frag:communityDetails")!!
        tap(details.childFragmentManager.findFragmentByTag("frag:communityDetailsOptionMenu")!!.requireView()
            .findViewById(R.id.item_community_details_options_homepage))
        val web = SignInWalk.next(news, WebTabActivity::class.java)
        assertEquals("https://demo.invalid/product-news?modes=headless", shadowOf(web.findViewById<WebView>(R.id.webtab_webview)).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie("https://demo.invalid").orEmpty().contains("session="))

        tap(list, "Leadership circle")
        val circle = SignInWalk.next(list, CommunityDetailsActivity::class.java)
        shown(circle, "Leadership circle")
        tap(circle.findViewById(R.id.request_access_btn))
        assertTrue(backend("/v1/community/get?uid=com-3")!!.getBoolean("isRequestPending"))
    }

    /**
     * Job: from the start, carol searches all communities: the keyboard's search key runs the search, a word that matches
     * nothing shows the empty state, the field's X empties it and brings back every community.
     */
    @Test
    fun carolSearchesTheCommunitiesFromTheStart() {
        val list = communitiesFromTheStart()
        tap(list, "All")
        val bar = list.findViewById<ViewGroup>(R.id.community_list_searchbar)
        val field = bar.getChildAt(1) as EditText
        val rows = list.findViewById<RecyclerView>(R.id.community_list)
        val shown = { (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.isShown }.map { it.findViewById<TextView>(R.id.community_title).text.toString() } }
        field.setText("circle")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals(listOf("Leadership circle"), shown())
        field.setText("nothing-like-it")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals(StatefulView.STATE_EMPTY, list.findViewById<StatefulView>(R.id.community_list_stateful).state)
        tap(bar.getChildAt(2))
        assertEquals("", field.text.toString())
        assertEquals(listOf("Product news", "R&D corner", "Leadership circle"), shown())
    }

    /**
     * Job: from the start, carol opens a post of her feed: its text and comments, the communities it is shared into;
     * from its menu she hands it to the sharer and reads it in her language; one back closes it.
     */
    @Test
    @Config(qualifiers = "+fr")
    fun carolReadsAPostOfHerFeedFromTheStart() {
        val (home, feed) = feedFromTheStart()
        // the card's like and comment counts stand apart
        val card = row(feed, "Welcome to Product news")
        assertTrue(card.findViewById<View>(R.id.post_comments_btn).left > card.findViewById<View>(R.id.post_likes_btn).right)
        tap(home, "Welcome to Product news")
        val post = SignInWalk.next(home, PostDetailsActivity::class.java)
        val texts = shown(post, "Share what you are working on.", "Great to have this space!")
        assertTrue(texts.toString(), "Share what you are working on." in texts && "Great to have this space!" in texts)
        // the bottom bar's counts stand apart, the comment count after its bubble (the level of one comment or more);
        // the comment's replies count has its bubble too
        val comments = post.findViewById<TextView>(R.id.social_toolbox_comments_btn)
        assertTrue(comments.left > post.findViewById<View>(R.id.social_toolbox_likes_btn).right)
        assertEquals(1, (comments.compoundDrawablesRelative[0] as? LevelListDrawable)?.level)
        val replies = row(post.findViewById(R.id.recycler_view), "Great to have this space!").findViewById<TextView>(R.id.comment_replies_btn)
        assertTrue(replies.compoundDrawablesRelative[0] != null)
        tap(post.findViewById(R.id.post_shared_community_number_text))
        val shared = shown(SignInWalk.next(post, PostSharedCommunitiesListActivity::class.java), "R&D corner")
        assertTrue(shared.toString(), "R&D corner" in shared && "Product news" !in shared)

        option(post, R.id.item_post_details_menu_share)
        val chooser = shadowOf(post).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://demo.invalid/product-news/welcome",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        option(post, R.id.item_post_details_menu_translate)
        val translated = shown(post, "Partagez ce sur quoi vous travaillez.")
        assertTrue(translated.toString(), "Partagez ce sur quoi vous travaillez." in translated)
        // one back: the post closes, the feed shows again
        post.onBackPressedDispatcher.onBackPressed()
        assertTrue(post.isFinishing)
    }

    /** From the start: a translation of a post that failed (no Spanish text is known) is asked for again from its menu. */
    @Test
    @Config(qualifiers = "+es")
    fun aFailedTranslationIsAskedForAgainFromThePostMenu() {
        val (home, _) = feedFromTheStart()
        tap(home, "Welcome to Product news")
        val post = SignInWalk.next(home, PostDetailsActivity::class.java)
        shown(post, "Share what you are working on.")
        option(post, R.id.item_post_details_menu_translate)
        val asked = backend.server.requests().count { it == "v1/translate/get" }
        option(post, R.id.item_post_details_menu_translate)
        assertTrue(backend.server.requests().count { it == "v1/translate/get" } > asked)
    }

    /** Job: from the start, carol comments on a post of her feed (shared in two communities, as its editor notes), answers a comment and edits her comment. */
    @Test
    fun carolCommentsRepliesAndEditsFromThePostFromTheStart() {
        val (home, _) = feedFromTheStart()
        tap(home, "Welcome to Product news")
        val post = SignInWalk.next(home, PostDetailsActivity::class.java)
        tap(post.findViewById(R.id.social_toolbox_add_comment_btn))
        val editor = publishComment(post, "Count me in")
        assertTrue(editor.isFinishing)
        // the post shows in its community and in R&D corner: the editor said so
        assertEquals("This post is shared in 2 communities. Your comment will be visible in all of them.",
            editor.findViewById<TextView>(R.id.save_comment_info_text).text.toString())
        val texts = shown(post, "Count me in", "Great to have this space!")
        assertTrue(texts.toString(), "Count me in" in texts && "Great to have this space!" in texts)

        tap(row(post.findViewById(R.id.recycler_view), "Great to have this space!").findViewById(R.id.comment_replies_btn))
        publishComment(post, "Agreed")
        val replies = backend("/v1/comment/list?content=p-1&parent=c-1")!!.toString()
        assertTrue(replies, "Agreed" in replies)

        commentAction(post, "Count me in", "Edit")
        publishComment(post, "Count me in, Friday")
        val comments = backend("/v1/comment/list?content=p-1")!!.toString()
        assertTrue(comments, "Count me in, Friday" in comments)
    }

    /**
     * Job: from the start, carol likes a post of a community, votes on its idea, unlikes and likes again a comment of
     * the post and marks it relevant, unpins the post and deletes it, each from its screen.
     */
    @Test
    fun carolLikesVotesMarksPinsAndDeletesFromTheStart() {
        val list = communitiesFromTheStart()
        tap(list, "All")
        tap(list, "Product news")
        val community = SignInWalk.next(list, CommunityDetailsActivity::class.java)
        val like = row(community.findViewById(R.id.community_posts_recycler_view), "Welcome to Product news")
            .findViewById<View>(R.id.post_likes_btn)
        assertEquals(listOf("1"), SignedInScreens.texts(like))
        tap(like.findViewById(R.id.like_image))
        assertTrue((like as Checkable).isChecked)
        assertEquals(listOf("2"), SignedInScreens.texts(like))

        tap(community, "Dark mode for the app")
        tap(SignInWalk.next(community, PostDetailsActivity::class.java).findViewById(R.id.down_vote))
        assertEquals("down", backendPost("p-2")!!.getString("userVote"))

        tap(community, "Welcome to Product news")
        val post = SignInWalk.next(community, PostDetailsActivity::class.java)
        // the post read again from the backend: liked by carol, two likes
        val kept = post.findViewById<View>(R.id.social_toolbox_likes_btn)
        assertTrue((kept as Checkable).isChecked)
        assertEquals(listOf("2"), SignedInScreens.texts(kept))
        val heart = { row(post.findViewById(R.id.recycler_view), "Great to have this space!").findViewById<View>(R.id.like_image) }
        val comment = { backend("/v1/comment/list?content=p-1")!!.getJSONArray("items").getJSONObject(0) }
        tap(heart())
        assertEquals(0, comment().getInt("likes"))
        tap(heart())
        assertEquals(1, comment().getInt("likes"))
        commentAction(post, "Great to have this space!", "Mark as relevant")
        assertEquals(1, comment().getInt("markedAsRelevant"))

        option(post, R.id.item_post_details_menu_unpin)
        assertEquals(false, backendPost("p-1")!!.getBoolean("isPinned"))
        option(post, R.id.item_post_details_menu_delete)
        assertEquals(null, backendPost("p-1"))
    }

    /** The post that carol opens from its community, edited from its menu, is saved. */
    @Test
    fun editFromThePostMenuSavesTheEditedPost() {
        val community = Robolectric.buildActivity(CommunityDetailsActivity::class.java,
            CommunityDetailsActivity.newIntent(app, "com-1")).setup().get()
        settle()
        row(community.findViewById(R.id.community_posts_recycler_view), "Welcome to Product news")
        tap(community, "Welcome to Product news")
        val post = SignInWalk.next(community, PostDetailsActivity::class.java)
        option(post, R.id.item_post_details_menu_edit)
        val editor = SignInWalk.next(post, SavePostActivity::class.java)
        editor.findViewById<EditText>(R.id.save_post_title).setText("Welcome, everyone")
        settle()
        tap(editor.findViewById(R.id.save_post_publish))
        // saved in carol's language
        assertEquals("Welcome, everyone", backendPost("p-1")!!.getJSONObject("title").getString("fr"))
    }

    /** Job: the picture that stands for a community without one in carol's communities list is rounded as loaded pictures are. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCommunityWithoutAPictureShowsThePlaceholderRoundedAsPictures() {
        val placeholder = row(communitiesFromTheStart().findViewById(R.id.community_list), "R&D corner")
            .findViewById<ImageView>(R.id.community_image).drawable.apply { setBounds(0, 0, 20, 20) }
        val drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).also { placeholder.draw(Canvas(it)) }
        val radius = RuntimeEnvironment.getApplication().resources.getDimensionPixelSize(R.dimen.search_result_thumbnail_corner_radius)
        val picture = RoundedCornersTransform(radius).transform(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) })
        assertEquals(Color.alpha(picture.getPixel(1, 1)), Color.alpha(drawn.getPixel(1, 1)))
    }
}
