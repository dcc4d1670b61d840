package com.calvinor.android.features.content.comment

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.api.RestApiService
import com.calvinor.android.api.StandInApi
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.content.DebugPreferences
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.content.ContentDetailsViewModel
import com.calvinor.android.features.content.SaveContentCommentActivity
import com.calvinor.android.features.content.blocks.ContentDetailsAction
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.http.model.request.CommentListRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.FieldSelection
import com.clarins.inside.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Content comments against the backend stand-in, signed in as Alice in the app's own component: writing one (job), reading them (job). */
@RunWith(RobolectricTestRunner::class)
class SaveContentCommentScreenTest {

    private lateinit var backend: BackendServer
    private lateinit var app: CalviNorApplication
    private lateinit var api: RestApiService

    @Before
    fun setUp() {
        backend = BackendServer.start(0)
        app = RuntimeEnvironment.getApplication() as CalviNorApplication
        DebugPreferences.getInstance(app).edit().putString("prefs:endPoint", backend.baseUrl()).commit()
        val (service, token) = StandInApi.signIn(app, backend, "alice@example.com", "alice-pass")
        api = service
        // what the app's sign-in saves: the token and its owner
        app.authManager.saveToken(token)
        app.ownerLocalDataSource.state = SignedInScreens.owners("u-alice", "Alice Martin").state
    }

    @After
    fun tearDown() {
        backend.stop()
        // the debug preferences are one static instance: the next tests' app would call this stopped stand-in
        DebugPreferences.getInstance(app).edit().remove("prefs:endPoint").commit()
    }

    private fun settle() = repeat(15) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun fields() = FieldSelection.builder().build()

    @Test
    fun aliceCommentsOnTheQuarterlyResults() {
        val intent = SaveContentCommentActivity.createIntent(app, "news-1", "inst-1", null)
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
    fun theContentDetailsListTheCommentsOfTheContent() {
        val text = LocalizedString.Builder().addTranslation("en", "Congratulations to all").build()
        val saved = api.getModerationTree(CommentSaveRequest(commentableItemId = "news-1", text = text), fields(), fields()).body

        val activity = Robolectric.buildActivity(ContentDetailsActivity::class.java, ContentDetailsActivity.newIntent(app, "news-1")).setup().get()
        val viewModel = ViewModelProvider(activity)[ContentDetailsViewModel::class.java]
        viewModel.handleContentCommand(ContentDetailsAction.Init("news-1"))
        settle()
        // observed once the content and its comments are stored: the provider then notifies "contents", which on a
        // device reaches the observers registered below that address too, under Robolectric none of them
        val details = viewModel.getContentDetails()
        details.observe(activity) {}
        settle()

        assertEquals(listOf(saved.comment.id), details.value?.comments?.map { it.id })
    }
}
