package com.calvinor.android.features.content.comment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.RestApiService
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.content.SaveContentCommentActivity
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.http.model.request.CommentListRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.FieldSelection
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Content comments against the backend stand-in, signed in as Alice in the app's own component, from the content's details: writing one (job), reading them (job). */
@RunWith(RobolectricTestRunner::class)
class SaveContentCommentScreenTest {

    @get:Rule
    val backend = StandInBackend()
    private lateinit var app: CalviNorApplication
    private lateinit var api: RestApiService

    /** Alice signed in as the sign-in flow leaves her (the tests from the content's details). */
    private fun signIn() {
        app = RuntimeEnvironment.getApplication() as CalviNorApplication
        api = StandInApi.signInApp(app, backend.server, "alice@example.com", "alice-pass").first
    }

    private fun settle() = repeat(15) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun fields() = FieldSelection.builder().build()

    /** The details of the Quarterly results, as a content row opens them. */
    private fun details(): ContentDetailsActivity {
        return Robolectric.buildActivity(ContentDetailsActivity::class.java, ContentDetailsActivity.newIntent(app, "news-1")).setup().get()
    }

    @Test
    fun aliceCommentsOnTheQuarterlyResults() {
        signIn()
        val details = details()
        settle()
        details.findViewById<View>(R.id.social_toolbox_add_comment_btn).performClick()
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(SaveContentCommentActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(SaveContentCommentActivity::class.java, intent).setup().get()
        settle()
        activity.findViewById<EditText>(R.id.save_comment_text).setText("Well done, team")
        settle()
        activity.findViewById<View>(R.id.save_comment_publish).performClick()
        settle()

        val comments = api.getCommentList(CommentListRequest("call-1", "news-1", null, null, 10, null, false), fields()).body
        assertEquals(listOf("Well done, team"), comments.items!!.map { it.text?.getTranslation("en") })
        // saved: the screen closes
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theContentDetailsShowTheCommentsOfTheContent() {
        signIn()
        val text = LocalizedString.Builder().addTranslation("en", "Congratulations to all").build()
        api.getModerationTree(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body
        val details = details()
        settle()
        val texts = SignedInScreens.texts(details.window.decorView)
        assertTrue(texts.toString(), "Congratulations to all" in texts)
    }

    /** Job: the comment count of the details' toolbox scrolls the details down to the comments. */
    @Test
    fun theCommentCountScrollsToTheComments() {
        signIn()
        val text = LocalizedString.Builder().addTranslation("en", "Congratulations to all").build()
        api.getModerationTree(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body
        val details = details()
        settle()
        val list = details.findViewById<RecyclerView>(R.id.content_details_list)
        details.findViewById<View>(R.id.social_toolbox_comments_btn).performClick()
        assertTrue(list.layoutManager!!.isSmoothScrolling)
        settle()
        assertEquals(list.adapter!!.itemCount - 1, (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }

    /** Job: alice edits her reply to carol's comment from its menu in the details (more actions, Edit): the editor keeps carol's comment as its parent and the edit is stored under it. */
    @Test
    fun aliceEditsHerReplyFromItsMenu() {
        signIn()
        val text = LocalizedString.Builder().addTranslation("en", "Great quarter!").build()
        val carol = StandInApi.service(backend.server, StandInApi.token(backend.server, "carol@example.com", "carol-pass"))
        val parent = carol.getModerationTree(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body.comment.id
        val details = details()
        val list = details.findViewById<View>(R.id.content_details_list)
        SignedInScreens.textsOnceShown(list, "Great quarter!")
        // laid out at phone size to read it: back to the window's, where the comment count scrolls down to the comments
        list.requestLayout()
        SignInWalk.tap(details.findViewById(R.id.social_toolbox_comments_btn))
        SignInWalk.settle()
        SignInWalk.tap(list.findViewById(R.id.comment_replies_btn))
        val answer = SignInWalk.next(details, SaveContentCommentActivity::class.java)
        answer.findViewById<EditText>(R.id.save_comment_text).setText("Thanks, Carol")
        SignInWalk.tap(answer.findViewById(R.id.save_comment_publish))
        SignInWalk.settle()
        SignedInScreens.textsOnceShown(list, "Thanks, Carol")
        list.requestLayout()
        // a swipe up brings her reply, below carol's comment, into sight
        SignInWalk.settle()
        list.scrollBy(0, list.height / 2)
        SignInWalk.settle()
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "Thanks, Carol") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val reply = generateSequence(find(list)) { it.parent as? View }.first { it.findViewById<View>(R.id.comment_more_actions_icon) != null }
        SignInWalk.tap(reply.findViewById(R.id.comment_more_actions_icon))
        SignInWalk.tap(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.ui_comment_item_menu_edit))
        // the list takes a tap once its pressed state has shown
        SignedInScreens.settle()
        val editor = SignInWalk.next(details, SaveContentCommentActivity::class.java)
        assertEquals(parent, editor.intent.getStringExtra("com.clarins.inside.android.extra.PARENT_COMMENT_ID"))
        editor.findViewById<EditText>(R.id.save_comment_text).setText("Thanks a lot, Carol")
        SignInWalk.tap(editor.findViewById(R.id.save_comment_publish))
        SignInWalk.settle()
        assertTrue(editor.isFinishing)
        val replies = api.getCommentList(CommentListRequest("call-1", "news-1", null, parent, 10, null, false), fields()).body
        assertEquals(listOf("Thanks a lot, Carol"), replies.items!!.map { it.text?.getTranslation("en") })
    }

    /** The activity that [from] started, opened. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { settle() }
    }

    /** Taps the clickable view under [root] that shows [text], once it shows (within five seconds). */
    private fun tap(root: View, text: String) {
        SignedInScreens.textsOnceShown(root, text)
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(root) ?: throw AssertionError("no $text in " + SignedInScreens.texts(root))
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Job: from the start, alice answers carol's comment on the Quarterly results: the reply is stored under it and shows below it; its author opens her profile. */
    @Test
    fun aliceAnswersCarolsCommentAndOpensHerProfile() {
        val text = LocalizedString.Builder().addTranslation("en", "Great quarter!").build()
        val carol = StandInApi.service(backend.server, StandInApi.token(backend.server, "carol@example.com", "carol-pass"))
        val parent = carol.getModerationTree(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body.comment.id
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        tap(home.findViewById(R.id.stream_list), "Quarterly results")
        val details = next<ContentDetailsActivity>(home)
        val list = details.findViewById<View>(R.id.content_details_list)
        SignedInScreens.textsOnceShown(list, "Great quarter!")

        list.findViewById<View>(R.id.comment_replies_btn).performClick()
        val reply = next<SaveContentCommentActivity>(details)
        reply.findViewById<EditText>(R.id.save_comment_text).setText("Thanks, Carol")
        settle()
        reply.findViewById<View>(R.id.save_comment_publish).performClick()
        settle()
        assertTrue(reply.isFinishing)
        val alice = StandInApi.service(backend.server, StandInApi.token(backend.server, "alice@example.com", "alice-pass"))
        val replies = alice.getCommentList(CommentListRequest("call-1", "news-1", null, parent, 10, null, false), fields()).body
        assertEquals(listOf("Thanks, Carol"), replies.items!!.map { it.text?.getTranslation("en") })
        val shown = SignedInScreens.textsOnceShown(list, "Thanks, Carol")
        assertTrue(shown.toString(), shown.indexOf("Thanks, Carol") > shown.indexOf("Great quarter!"))

        list.findViewById<View>(R.id.comment_author_image).performClick()
        val profile = shadowOf(details).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, profile?.component?.className)
        assertEquals("u-carol", profile.getStringExtra("com.clarins.inside.android.extra.USER_ID"))
    }

    /** Job: from the start, alice taps the heart of carol's comment on the Quarterly results: the stand-in keeps her like; a tap on its picture opens carol's profile. */
    @Test
    fun aTapOnACommentsHeartLikesItAndOneOnItsPictureOpensTheProfile() {
        app = RuntimeEnvironment.getApplication() as CalviNorApplication
        val text = LocalizedString.Builder().addTranslation("en", "Great quarter!").build()
        val carol = StandInApi.service(backend.server, StandInApi.token(backend.server, "carol@example.com", "carol-pass"))
        carol.getModerationTree(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.stream_list), "Quarterly results")
        val details = SignInWalk.next(home, ContentDetailsActivity::class.java)
        val list = details.findViewById<RecyclerView>(R.id.content_details_list)
        SignedInScreens.textsOnceShown(list, "Great quarter!")
        // a swipe down to the comments, below the content
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        settle()
        // the comment's row (bound again once liked)
        val comment = { list.findViewById<View>(R.id.comment_likes_btn).parent as View }

        SignInWalk.tap(comment().findViewById(R.id.like_image))
        settle()
        val alice = StandInApi.service(backend.server, StandInApi.token(backend.server, "alice@example.com", "alice-pass"))
        val liked = alice.getCommentList(CommentListRequest("call-1", "news-1", null, null, 10, null, false), fields()).body.items!!.single()
        assertEquals(true to 1, liked.isLiked to liked.likesCount)

        SignInWalk.tap(comment().findViewById(R.id.comment_author_image))
        val profile = shadowOf(details).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name to "u-carol", profile?.component?.className to profile?.getStringExtra("com.clarins.inside.android.extra.USER_ID"))
    }
}
