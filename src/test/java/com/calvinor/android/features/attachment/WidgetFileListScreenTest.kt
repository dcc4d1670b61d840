package com.calvinor.android.features.attachment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity
import com.calvinor.android.features.content.WidgetContentListActivity
import com.calvinor.android.features.content.WidgetLinkListActivity
import com.calvinor.android.features.content.WidgetUserListActivity
import com.calvinor.android.features.content.widget.WidgetContainerView
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.features.attachment.model.PickerSelection
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.widget.LikeView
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

/** The document lists against the backend stand-in, signed in as Alice in the app's own component. */
@RunWith(RobolectricTestRunner::class)
class WidgetFileListScreenTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication() as CalviNorApplication

    /** Alice signed in as the sign-in flow leaves her (the tests that open a screen directly). */
    private fun signIn() {
        StandInApi.signInApp(app, backend.server, "alice@example.com", "alice-pass")
    }

    /** Every text on [activity]'s screen once [text] shows (or after five seconds). */
    private fun textsOnceShown(activity: Activity, text: String) = SignedInScreens.textsOnceShown(activity.window.decorView, text)

    /** Job: a content's file list widget opened in full from its "see all": its files, a file opened in the browser. */
    @Test
    fun theFormsWidgetListsItsFileAndOpensIt() {
        signIn()
        val details = Robolectric.buildActivity(ContentDetailsActivity::class.java, ContentDetailsActivity.newIntent(app, "page-1")).setup().get()
        textsOnceShown(details, "Address change.pdf")
        details.findViewById<View>(R.id.widget_see_all).performClick()
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(PickerSelection.Widget("page-1", "w-files-1", "Forms"), intent.getParcelableExtra<PickerSelection>("com.clarins.inside.android.extra.widgetFileListQuery"))
        val activity = Robolectric.buildActivity(WidgetFileListActivity::class.java, intent).setup().get()
        val texts = textsOnceShown(activity, "Leave request.pdf")
        assertTrue(texts.toString(), "Forms" in texts && "Leave request.pdf" in texts)

        val list = activity.findViewById<RecyclerView>(R.id.document_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://files.invalid/leave-request.pdf", opened.dataString)

        // its folder, browsed: the documents of the library inside it
        list.scrollToPosition(5)
        textsOnceShown(activity, "Policies")
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        val inside = textsOnceShown(activity, "Travel policy.pdf")
        assertTrue(inside.toString(), "Remote work policy.pdf" in inside && "Handbook.pdf" !in inside)
    }

    /** Job: from the start, a tap on the "See all" of the Holiday policy's file list widget opens its full list. */
    @Test
    fun aTapOnSeeAllOfAWidgetOpensItsFullList() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.stream_list), "Holiday policy")
        val details = SignInWalk.next(home, ContentDetailsActivity::class.java)
        textsOnceShown(details, "Address change.pdf")
        SignInWalk.tap(details.findViewById(R.id.content_details_list), "See all")
        val texts = textsOnceShown(SignInWalk.next(details, WidgetFileListActivity::class.java), "Leave request.pdf")
        assertTrue(texts.toString(), "Forms" in texts && "Leave request.pdf" in texts)
    }

    /** Job: a content's link list widget opened in full from its "see all": its links. */
    @Test
    fun theLinkListWidgetOpensInFull() {
        signIn()
        val details = Robolectric.buildActivity(ContentDetailsActivity::class.java, ContentDetailsActivity.newIntent(app, "news-1")).setup().get()
        val shown = textsOnceShown(details, "Useful sites")
        assertTrue(shown.toString(), "Useful sites" in shown)
        fun seeAll(view: View): View? = if (view.id == R.id.widget_see_all && view.isShown) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { seeAll(group.getChildAt(it)) } }
        seeAll(details.window.decorView)!!.performClick()
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(WidgetLinkListActivity::class.java.name, intent.component!!.className)
        val texts = textsOnceShown(Robolectric.buildActivity(WidgetLinkListActivity::class.java, intent).setup().get(), "Site 6")
        assertTrue(texts.toString(), "Site 1" in texts && "Site 6" in texts)
    }

    /** The details of [contentId] once [text] shows. */
    private fun details(contentId: String, text: String): Activity {
        signIn()
        val details = Robolectric.buildActivity(ContentDetailsActivity::class.java, ContentDetailsActivity.newIntent(app, contentId)).setup().get()
        val shown = textsOnceShown(details, text)
        assertTrue(shown.toString(), text in shown)
        return details
    }

    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    /** The widget titled [title] on [details]. */
    private fun widget(details: Activity, title: String): View {
        var view = find(details.window.decorView) { it.id == R.id.widget_title && (it as TextView).text.toString() == title }!!
        while (view !is WidgetContainerView<*>) view = view.parent as View
        return view
    }

    /** Job: the like of a content's social toolbox: Alice takes back her like of the results, then gives it again. */
    @Test
    fun theToolboxLikesAndUnlikesTheContent() {
        val like = details("news-1", "Useful sites").findViewById<LikeView>(R.id.social_toolbox_likes_btn)
        assertTrue(like.isShown && like.isChecked)
        for ((liked, count) in listOf(false to "0", true to "1")) {
            like.findViewById<View>(R.id.like_image).performClick()
            for (i in 0 until 50) if (like.findViewById<TextView>(R.id.like_text).text.toString() != count) idle() else break
            assertEquals(liked to count, like.isChecked to like.findViewById<TextView>(R.id.like_text).text.toString())
        }
    }

    /** Job: the share of a content's social toolbox: its web address. */
    @Test
    fun theToolboxSharesTheContent() {
        val details = details("news-1", "Useful sites")
        details.findViewById<View>(R.id.social_toolbox_share_btn).apply { assertTrue(isShown && isEnabled) }.performClick()
        val share = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://demo.invalid/quarterly-results", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Job: a content's content list widget opened in full from its "see all": every content its query finds. */
    @Test
    fun theContentListWidgetOpensInFull() {
        val details = details("page-2", "Read next")
        widget(details, "Read next").findViewById<View>(R.id.widget_see_all).performClick()
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(WidgetContentListActivity::class.java.name, intent.component!!.className)
        val texts = textsOnceShown(Robolectric.buildActivity(WidgetContentListActivity::class.java, intent).setup().get(), "Our teams")
        assertTrue(texts.toString(), listOf("Quarterly results", "New office in Lyon", "Holiday policy", "Our teams").all { it in texts })
    }

    /** Job: a content's user list widget opened in full from its "see all": every user. */
    @Test
    fun theUserListWidgetOpensInFull() {
        val details = details("page-2", "The team")
        widget(details, "The team").findViewById<View>(R.id.widget_see_all).performClick()
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(WidgetUserListActivity::class.java.name, intent.component!!.className)
        val texts = textsOnceShown(Robolectric.buildActivity(WidgetUserListActivity::class.java, intent).setup().get(), "Carol Petit")
        assertTrue(texts.toString(), listOf("Alice Martin", "Bob Durand", "Carol Petit").all { it in texts })
    }

    /** Job: an image of a content's gallery widget opens the gallery full screen on that image. */
    @Test
    fun anImageOfTheGalleryWidgetOpensTheGalleryFullScreen() {
        val details = details("page-2", "Team photos")
        // the gallery's images, once they are there (within five seconds); the list laid out at phone size each time, so
        // that the gallery, below the content and user lists, is among its rows
        val images = (0 until 50).firstNotNullOfOrNull {
            textsOnceShown(details, "Team photos")
            find(widget(details, "Team photos")) { it is RecyclerView && it.adapter?.itemCount == 2 } ?: null.also { idle() }
        } as RecyclerView
        images.scrollToPosition(1)
        idle()
        images.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(1, intent.getIntExtra("com.clarins.inside.android.extra.FOCUSED_IMAGE_POSITION", 0))
        assertEquals(listOf("${backend.server.baseUrl()}/images/lyon-team.png", "${backend.server.baseUrl()}/images/paris-team.png"),
            intent.getStringArrayListExtra("com.clarins.inside.android.extra.IMAGE_URL_LIST"))
        val gallery = Robolectric.buildActivity(ImageFullscreenGalleryActivity::class.java, intent).setup().get()
        idle()
        assertEquals(2, find(gallery.window.decorView) { it is RecyclerView }.let { (it as RecyclerView).adapter!!.itemCount })
    }

    /** Job: a content's video and iframe widgets show their previews, and a tap opens each in the browser. */
    @Test
    fun theVideoAndIframeWidgetsOpenInTheBrowser() {
        for ((id, preview, url) in listOf(Triple("news-1", "Results in 2 minutes", "https://video.invalid/results.mp4"),
                Triple("page-2", "https://maps.invalid/offices", "https://maps.invalid/offices"))) {
            var view = find(details(id, preview).window.decorView) { it is TextView && it.text.toString() == preview }!!
            while (!view.hasOnClickListeners()) view = view.parent as View
            view.performClick()
            assertEquals(url, shadowOf(app).nextStartedActivity.dataString)
        }
    }

    /** What a tap on the widget row that shows [text] in the details of [contentId] starts. */
    private fun tapRow(contentId: String, text: String): Intent {
        var view = find(details(contentId, text).window.decorView) { it is TextView && it.text.toString() == text }!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        return shadowOf(app).nextStartedActivity
    }

    /** Job: a content of a content's content list widget opens its details. */
    @Test
    fun aContentOfTheContentListWidgetOpensItsDetails() {
        val intent = tapRow("page-2", "Quarterly results")
        assertEquals(ContentDetailsActivity::class.java.name to "news-1", intent.component!!.className to intent.getStringExtra("com.clarins.inside.android.extra.CONTENT_ID"))
    }

    /** Job: a user of a content's user list widget opens the user's profile. */
    @Test
    fun aUserOfTheUserListWidgetOpensTheProfile() {
        val intent = tapRow("page-2", "Bob Durand")
        assertEquals(UserProfileDetailsActivity::class.java.name to "u-bob", intent.component!!.className to intent.getStringExtra("com.clarins.inside.android.extra.USER_ID"))
    }

    /** Job: a link of a content's link list widget opens in the browser. */
    @Test
    fun aLinkOfTheLinkListWidgetOpensInTheBrowser() = assertEquals("https://links.invalid/1", tapRow("news-1", "Site 1").dataString)

    /** Job: a file of a content's file list widget opens in the browser. */
    @Test
    fun aFileOfTheFileListWidgetOpensInTheBrowser() = assertEquals("https://files.invalid/doc-6.pdf", tapRow("page-1", "Address change.pdf").dataString)

    /** Job: the media picker: the document categories, one opened on its documents, a document picked and inserted. */
    @Test
    fun theMediaPickerHandsBackTheDocumentPicked() {
        signIn()
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java, MediaPickerActivity.newIntent(app, MediaFilter.ALL, "inst-1")).setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.category_list)
        for (i in 0 until 50) if (categories.childCount < 2) textsOnceShown(activity, "").also { Thread.sleep(100) } else break
        // under its section's header, the stand-in's one category
        categories.getChildAt(categories.childCount - 1).performClick()
        val texts = textsOnceShown(activity, "Handbook.pdf")
        assertTrue(texts.toString(), "Handbook.pdf" in texts)

        activity.findViewById<RecyclerView>(R.id.document_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.insert_button).performClick()

        val picked = shadowOf(activity).resultIntent.getParcelableArrayExtra("com.clarins.inside.android.extra.selectedDocuments")!!
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("doc-1"), picked.map { (it as LocalizedDocument.FileDocument).id })
    }
}
