package com.calvinor.android.features.content.comment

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
        SignInWalk.tap(details.findViewById(R.id.social_toolbox_add_comment_btn))
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(SaveContentCommentActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(SaveContentCommentActivity::class.java, intent).setup().get()
        settle()
        // a content is in no community: no note of communities
        assertEquals(View.GONE, activity.findViewById<View>(R.id.save_comment_info).visibility)
        activity.findViewById<EditText>(R.id.save_comment_text).setText("Well done, team")
        settle()
        SignInWalk.tap(activity.findViewById(R.id.save_comment_publish))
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
        api.saveComment(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body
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
        api.saveComment(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body
        val details = details()
        settle()
        val list = details.findViewById<RecyclerView>(R.id.content_details_list)
        // a smooth scroll, over by the time the finger's press has shown
        SignInWalk.tap(details.findViewById(R.id.social_toolbox_comments_btn))
        settle()
        assertEquals(list.adapter!!.itemCount - 1, (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }

    /**
     * Job: from the start, alice on carol's comment on the Quarterly results: a tap on its heart likes it (the stand-in
     * keeps her like), one on its picture opens carol's profile; she answers it: the reply is stored under it and shows
     * below it; she edits her reply from its menu (more actions, Edit): the editor keeps carol's comment as its parent and
     * the edit is stored under it.
     */
    @Test
    fun aliceLikesAndAnswersCarolsCommentThenEditsHerReply() {
        app = RuntimeEnvironment.getApplication() as CalviNorApplication
        val text = LocalizedString.Builder().addTranslation("en", "Great quarter!").build()
        val carol = StandInApi.service(backend.server, StandInApi.token(backend.server, "carol@example.com", "carol-pass"))
        val parent = carol.saveComment(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body.comment.id
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(SignedInScreens.newsRows(home), "Quarterly results")
        val details = SignInWalk.next(home, ContentDetailsActivity::class.java)
        val list = details.findViewById<RecyclerView>(R.id.content_details_list)
        SignedInScreens.textsOnceShown(list, "Great quarter!")
        // the comment count scrolls the details down to the comments
        SignInWalk.tap(details.findViewById(R.id.social_toolbox_comments_btn))
        SignedInScreens.settle()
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

        SignInWalk.tap(comment().findViewById(R.id.comment_replies_btn))
        val answer = SignInWalk.next(details, SaveContentCommentActivity::class.java)
        answer.findViewById<EditText>(R.id.save_comment_text).setText("Thanks, Carol")
        settle()
        SignInWalk.tap(answer.findViewById(R.id.save_comment_publish))
        settle()
        assertTrue(answer.isFinishing)
        val replies = alice.getCommentList(CommentListRequest("call-1", "news-1", null, parent, 10, null, false), fields()).body
        assertEquals(listOf("Thanks, Carol"), replies.items!!.map { it.text?.getTranslation("en") })
        val shown = SignedInScreens.textsOnceShown(list, "Thanks, Carol")
        assertTrue(shown.toString(), shown.indexOf("Thanks, Carol") > shown.indexOf("Great quarter!"))

        // the comment count scrolls down to carol's comment, then a swipe up brings her reply, below it, into sight; its menu: Edit
        SignInWalk.tap(details.findViewById(R.id.social_toolbox_comments_btn))
        SignedInScreens.settle()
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
        val edited = alice.getCommentList(CommentListRequest("call-1", "news-1", null, parent, 10, null, false), fields()).body
        assertEquals(listOf("Thanks a lot, Carol"), edited.items!!.map { it.text?.getTranslation("en") })
    }

    /** Job: from the start, a link typed in the comment composer's link dialog (its attach control, then Link) is published with the comment. */
    @Test
    fun aLinkAddedInTheLinkDialogIsPublishedWithTheComment() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(SignedInScreens.newsRows(home), "Quarterly results")
        val details = SignInWalk.next(home, ContentDetailsActivity::class.java)
        SignInWalk.tap(details.findViewById(R.id.social_toolbox_add_comment_btn))
        val composer = SignInWalk.next(details, SaveContentCommentActivity::class.java)
        val dialog = { tag: String -> composer.supportFragmentManager.findFragmentByTag("frag:saveComment")!!.childFragmentManager.findFragmentByTag(tag)!!.requireView() }
        composer.findViewById<EditText>(R.id.save_comment_text).setText("The press on our results")
        SignInWalk.tap(composer.findViewById(R.id.save_comment_attach))
        settle()
        SignInWalk.tap(dialog("frag:attachmentType"), "Link")
        settle()
        dialog("frag:addLink").findViewById<EditText>(R.id.add_link_field).setText("https://www.example.com/results")
        SignInWalk.tap(dialog("frag:addLink"), "Add")
        settle()
        SignInWalk.tap(composer.findViewById(R.id.save_comment_publish))
        SignInWalk.settle()

        val alice = StandInApi.service(backend.server, StandInApi.token(backend.server, "alice@example.com", "alice-pass"))
        val comment = alice.getCommentList(CommentListRequest("call-1", "news-1", null, null, 10, null, false), fields()).body.items!!.single()
        assertEquals("https://www.example.com/results", comment.links?.single()?.url)
    }
}
