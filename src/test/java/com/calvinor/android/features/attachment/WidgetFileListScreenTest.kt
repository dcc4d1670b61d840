package com.calvinor.android.features.attachment

import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.content.WidgetLinkListActivity
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.features.attachment.model.PickerSelection
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.provider.tables.ContentsTable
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

/** The document lists against the backend stand-in, signed in as Alice in the app's own component. */
@RunWith(RobolectricTestRunner::class)
class WidgetFileListScreenTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication() as CalviNorApplication

    @Before
    fun signIn() {
        StandInApi.signInApp(app, backend.server, "alice@example.com", "alice-pass")
    }

    /** Every text on [activity]'s screen once [text] shows (or after five seconds). */
    private fun textsOnceShown(activity: Activity, text: String): List<String> {
        var texts = emptyList<String>()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = SignedInScreens.texts(activity.window.decorView)
            if (text in texts) break
            Thread.sleep(100)
        }
        return texts
    }

    /** Job: a content's file list widget opened in full from its "see all": its files, a file opened in the browser. */
    @Test
    fun theFormsWidgetListsItsFileAndOpensIt() {
        // the provider notifies "contents" once the page is stored: a device hands that on to the screen's observers of
        // the page and its comments (below that address), Robolectric doesn't, so the test relays it
        app.contentResolver.registerContentObserver(ContentsTable.contentsUri, false, object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) = listOf(ContentsTable.uriForId("page-1"), ContentsTable.commentsDocumentsUriForId("page-1"))
                .forEach { app.contentResolver.notifyChange(it, null) }
        })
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
    }

    /** Job: a content's link list widget opened in full from its "see all": its links. */
    @Test
    fun theLinkListWidgetOpensInFull() {
        // as above, the test relays the provider's "contents" notice to the observers of the content
        app.contentResolver.registerContentObserver(ContentsTable.contentsUri, false, object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) = listOf(ContentsTable.uriForId("news-1"), ContentsTable.commentsDocumentsUriForId("news-1"))
                .forEach { app.contentResolver.notifyChange(it, null) }
        })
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

    /** Job: the media picker: the document categories, one opened on its documents, a document picked and inserted. */
    @Test
    fun theMediaPickerHandsBackTheDocumentPicked() {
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
