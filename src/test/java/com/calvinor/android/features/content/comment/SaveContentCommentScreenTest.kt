package com.calvinor.android.features.content.comment

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.api.RestApiService
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.content.SaveContentCommentActivity
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.http.model.request.CommentListRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.FieldSelection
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

/** Content comments against the backend stand-in, signed in as Alice in the app's own component, from the content's details: writing one (job), reading them (job). */
@RunWith(RobolectricTestRunner::class)
class SaveContentCommentScreenTest {

    @get:Rule
    val backend = StandInBackend()
    private lateinit var app: CalviNorApplication
    private lateinit var api: RestApiService

    @Before
    fun setUp() {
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
}
