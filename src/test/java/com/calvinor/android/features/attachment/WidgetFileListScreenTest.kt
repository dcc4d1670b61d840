package com.calvinor.android.features.attachment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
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
import com.calvinor.android.features.attachment.widget.DocumentImageView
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

/** The widgets of a content's details and the document lists against the backend stand-in, signed in as Alice in the app's own component. */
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

    /** From the start, alice taps the content titled [title] in her News tab: its details once [text] shows. */
    private fun detailsFromTheStart(title: String, text: String): Activity {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(SignedInScreens.newsRows(home), title)
        val details = SignInWalk.next(home, ContentDetailsActivity::class.java)
        val shown = textsOnceShown(details, text)
        assertTrue(shown.toString(), text in shown)
        return details
    }

    /** Taps the view under [details]' list that shows [text] (swiped into sight): what it started. */
    private fun tapRow(details: Activity, text: String): Intent {
        SignInWalk.tap(details.findViewById(R.id.content_details_list), text)
        return shadowOf(app).nextStartedActivity ?: shadowOf(details).nextStartedActivity
    }

    /** Taps the "See all" of the widget that holds the row showing [row] (tapped before): the full list it opens, a [type], once [text] shows. */
    private fun <T : Activity> seeAll(details: Activity, row: String, type: Class<T>, text: String): List<String> {
        var widget = find(details.findViewById(R.id.content_details_list)) { it is TextView && it.isShown && it.text.toString() == row }!!
        while (widget !is WidgetContainerView<*>) widget = widget.parent as View
        SignInWalk.tap(widget, "See all")
        return textsOnceShown(SignInWalk.next(details, type), text)
    }

    /** Job: from the start, Holiday policy's file list widget: a file opens in the browser; its "See all" lists its files in full, where a file opens and its folder is browsed. */
    @Test
    fun theFormsWidgetListsItsFileAndOpensIt() {
        val details = detailsFromTheStart("Holiday policy", "Address change.pdf")
        assertEquals("https://files.invalid/doc-6.pdf", tapRow(details, "Address change.pdf").dataString)
        SignInWalk.tap(details.findViewById(R.id.content_details_list), "See all")
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(PickerSelection.Widget("page-1", "w-files-1", "Forms"), intent.getParcelableExtra<PickerSelection>("com.clarins.inside.android.extra.widgetFileListQuery"))
        val activity = Robolectric.buildActivity(WidgetFileListActivity::class.java, intent).setup().get()
        val texts = textsOnceShown(activity, "Leave request.pdf")
        assertTrue(texts.toString(), "Forms" in texts && "Leave request.pdf" in texts)

        val list = activity.findViewById<RecyclerView>(R.id.document_list)
        SignInWalk.tap(list, "Leave request.pdf")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://files.invalid/leave-request.pdf", opened.dataString)

        // its folder, browsed: the documents of the library inside it
        SignInWalk.tap(list, "Policies")
        val inside = textsOnceShown(activity, "Travel policy.pdf")
        assertTrue(inside.toString(), "Remote work policy.pdf" in inside && "Handbook.pdf" !in inside)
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

    /**
     * Job: from the start, the Quarterly results: alice takes back her like from the social toolbox, then gives it again;
     * its video opens in the browser; a link of its link list widget opens in the browser, and its "See all" lists every link.
     */
    @Test
    fun theQuarterlyResultsAreLikedAndTheirVideoAndLinksOpen() {
        val details = detailsFromTheStart("Quarterly results", "Useful sites")
        val like = details.findViewById<LikeView>(R.id.social_toolbox_likes_btn)
        assertTrue(like.isShown && like.isChecked)
        for ((liked, count) in listOf(false to "0", true to "1")) {
            SignInWalk.tap(like.findViewById(R.id.like_image))
            for (i in 0 until 50) if (like.findViewById<TextView>(R.id.like_text).text.toString() != count) idle() else break
            assertEquals(liked to count, like.isChecked to like.findViewById<TextView>(R.id.like_text).text.toString())
        }
        assertEquals("https://video.invalid/results.mp4", tapRow(details, "Results in 2 minutes").dataString)
        assertEquals("https://links.invalid/1", tapRow(details, "Site 1").dataString)
        val texts = seeAll(details, "Site 1", WidgetLinkListActivity::class.java, "Site 6")
        assertTrue(texts.toString(), "Site 1" in texts && "Site 6" in texts)
    }

    /** Job: the share of a content's social toolbox: its web address. */
    @Test
    fun theToolboxSharesTheContent() {
        val details = details("news-1", "Useful sites")
        SignInWalk.tap(details.findViewById(R.id.social_toolbox_share_btn))
        val share = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://demo.invalid/quarterly-results", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Job: from the start, the widgets of Our teams: a content of its content list opens its details, and its "See all"
     * lists every content its query finds; a user of its user list opens the profile, and its "See all" lists every user;
     * its iframe opens in the browser; the thumbnails of its gallery show its pictures, as the stand-in serves them, and
     * an image opens the gallery full screen on it.
     */
    @Test
    fun theWidgetsOfOurTeamsOpen() {
        val details = detailsFromTheStart("Our teams", "Read next")
        val content = tapRow(details, "Quarterly results")
        assertEquals(ContentDetailsActivity::class.java.name to "news-1", content.component!!.className to content.getStringExtra("com.clarins.inside.android.extra.CONTENT_ID"))
        val contents = seeAll(details, "Quarterly results", WidgetContentListActivity::class.java, "Our teams")
        assertTrue(contents.toString(), listOf("Quarterly results", "New office in Lyon", "Holiday policy", "Our teams").all { it in contents })

        val user = tapRow(details, "Bob Durand")
        assertEquals(UserProfileDetailsActivity::class.java.name to "u-bob", user.component!!.className to user.getStringExtra("com.clarins.inside.android.extra.USER_ID"))
        val users = seeAll(details, "Bob Durand", WidgetUserListActivity::class.java, "Carol Petit")
        assertTrue(users.toString(), listOf("Alice Martin", "Bob Durand", "Carol Petit").all { it in users })

        // below the gallery, its iframe: the gallery stands above it
        assertEquals("https://maps.invalid/offices", tapRow(details, "https://maps.invalid/offices").dataString)
        fun thumbnails(view: View): List<DocumentImageView> = if (view is DocumentImageView) listOf(view)
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { thumbnails(g.getChildAt(it)) } } ?: emptyList()
        for (i in 0 until 50) if (thumbnails(details.window.decorView).let { it.size != 2 || it.any { image -> image.drawable == null } }) idle()
        val images = thumbnails(details.window.decorView)
        assertEquals(listOf(320 to 240, 320 to 240), images.map { (it.drawable as? BitmapDrawable)?.bitmap?.let { picture -> picture.width to picture.height } })
        images[1].requestRectangleOnScreen(Rect(0, 0, images[1].width, images[1].height), true)
        SignInWalk.tap(images[1])
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(1, intent.getIntExtra("com.clarins.inside.android.extra.FOCUSED_IMAGE_POSITION", 0))
        assertEquals(listOf("${backend.server.baseUrl()}/images/lyon-team.png", "${backend.server.baseUrl()}/images/paris-team.png"),
            intent.getStringArrayListExtra("com.clarins.inside.android.extra.IMAGE_URL_LIST"))
        val gallery = Robolectric.buildActivity(ImageFullscreenGalleryActivity::class.java, intent).setup().get()
        idle()
        assertEquals(2, find(gallery.window.decorView) { it is RecyclerView }.let { (it as RecyclerView).adapter!!.itemCount })
    }

    /** Job: the "See all" list of Our teams' user list widget: its toolbar's up is taken without a crash. */
    @Test
    fun theUserListOfOurTeamsGoesUpToItsContent() {
        val details = details("page-2", "Read next")
        var widget = find(details.findViewById(R.id.content_details_list)) { it is TextView && it.isShown && it.text.toString() == "Bob Durand" }!!
        while (widget !is WidgetContainerView<*>) widget = widget.parent as View
        SignInWalk.tap(widget, "See all")
        val users = SignInWalk.next(details, WidgetUserListActivity::class.java)
        assertTrue("Carol Petit" in textsOnceShown(users, "Carol Petit"))
        // the host does not carry out navigateUpTo: the tap must build the way up without crashing
        SignInWalk.tap(users.findViewById(R.id.toolbar), "Navigate up")
    }

    /** Job: the media picker: the document categories, one opened on its documents, a document picked and inserted. */
    @Test
    fun theMediaPickerHandsBackTheDocumentPicked() {
        signIn()
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java, MediaPickerActivity.newIntent(app, MediaFilter.ALL, "inst-1")).setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.category_list)
        for (i in 0 until 50) if (categories.childCount < 2) textsOnceShown(activity, "").also { Thread.sleep(100) } else break
        // under its section's header, the stand-in's one category
        SignInWalk.tap(categories.getChildAt(categories.childCount - 1))
        val texts = textsOnceShown(activity, "Handbook.pdf")
        assertTrue(texts.toString(), "Handbook.pdf" in texts)

        SignInWalk.tap(activity.findViewById(R.id.document_list), "Handbook.pdf")
        shadowOf(Looper.getMainLooper()).idle()
        SignInWalk.tap(activity.findViewById(R.id.insert_button))

        val picked = shadowOf(activity).resultIntent.getParcelableArrayExtra("com.clarins.inside.android.extra.selectedDocuments")!!
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("doc-1"), picked.map { (it as LocalizedDocument.FileDocument).id })
    }
}
