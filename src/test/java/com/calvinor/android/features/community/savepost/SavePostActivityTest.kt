package com.calvinor.android.features.community.savepost

import android.app.Activity
import android.content.ContentValues
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.DeviceHost
import com.calvinor.android.SignInWalk
import com.calvinor.android.features.attachment.MediaPickerActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.provider.tables.CommunitiesTable
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.clarins.inside.android.R
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 6 (write a post), from the screen: signed in against the backend stand-in, a typed post is published. */
@RunWith(RobolectricTestRunner::class)
class SavePostActivityTest {

    @get:Rule
    val backend = StandInBackend()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    private lateinit var token: OrganizationToken

    /** The save-post screen of community com-1, opened by alice signed in as the app keeps it. */
    private fun openSignedIn(): SavePostActivity {
        val context = RuntimeEnvironment.getApplication() as CalviNorApplication
        token = StandInApi.signInApp(context, backend.server, "alice@example.com", "alice-pass").second
        idle()
        // The communities as the list screen has stored them: the save reads their instance here.
        context.contentResolver.insert(CommunitiesTable.communitiesUri, ContentValues().apply {
            put("community_id", "com-1")
            put("community_instance_id", "inst-1")
        })
        val controller = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "com-1")).setup()
        idle()
        return controller.get()
    }

    /** The posts of instance inst-1 as the stand-in holds them. */
    private fun posts(bearer: String = token.token): String {
        val search = Request.Builder().url(backend.server.baseUrl() + "/v1/community/post/search").header("Authorization", "Bearer $bearer")
            .post("{\"instanceId\":[\"inst-1\"],\"maxResults\":50,\"lang\":\"en\"}".toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(search).execute().body!!.string()
    }

    @Test
    fun aTypedPostIsPublished() {
        val activity = openSignedIn()
        activity.findViewById<EditText>(R.id.save_post_title).setText("Launch day")
        activity.findViewById<EditText>(R.id.save_post_content).setText("We launch today")
        idle()
        SignInWalk.tap(activity.findViewById(R.id.save_post_publish))
        idle()

        val found = posts()
        assertTrue(found, found.contains("Launch day"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPostTypePickedOnTheScreenIsPublishedWithThePost() {
        val activity = openSignedIn()
        pickType(activity, "Idea")
        assertEquals("Idea", activity.findViewById<Button>(R.id.save_post_type).text.toString())
        activity.findViewById<EditText>(R.id.save_post_title).setText("Badges for helpers")
        activity.findViewById<EditText>(R.id.save_post_content).setText("Helpers get a badge")
        idle()
        SignInWalk.tap(activity.findViewById(R.id.save_post_publish))
        idle()

        val post = JSONObject(posts()).getJSONArray("items").let { items ->
            (0 until items.length()).map { items.getJSONObject(it) }.single { it.getJSONObject("title").optString("en") == "Badges for helpers" }
        }
        assertEquals("IDEA", post.getString("postType"))
    }

    /**
     * Job: from the start, the composer lets a post be published only once it holds content; a photo picked in the
     * device's gallery is published with the post: the stand-in holds its bytes, the post's card shows it.
     */
    @Test
    fun aPhotoPickedInTheGalleryIsPublishedWithThePost() {
        val (home, editor) = editorFromTheStart()
        val publish = editor.findViewById<Button>(R.id.save_post_publish)
        assertFalse(publish.isEnabled)
        editor.findViewById<EditText>(R.id.save_post_title).setText("Our team")
        idle()
        assertFalse(publish.isEnabled)
        editor.findViewById<EditText>(R.id.save_post_content).setText("Our team at the offsite")
        idle()
        assertTrue(publish.isEnabled)
        // the device's gallery (the host) answers with its photo, a PNG
        choose(editor, "Gallery")
        SignInWalk.tap(publish)

        val token = StandInApi.token(backend.server, "alice@example.com", "alice-pass")
        val post = (0 until 10).firstNotNullOfOrNull {
            JSONObject(posts(token)).getJSONArray("items").let { items -> (0 until items.length()).map { items.getJSONObject(it) } }
                .singleOrNull { it.getJSONObject("title").optString("en") == "Our team" } ?: null.also { idle() }
        } ?: throw AssertionError("no post \"Our team\": " + posts(token))
        // its one image is a file that the stand-in holds: the photo's bytes
        val files = Regex("/files/[\\w-]+").findAll(post.getJSONArray("images").toString().replace("\\/", "/")).map { it.value }.toSet()
        val photo = editor.contentResolver.openInputStream(DeviceHost.Gallery.PHOTO)!!.use { it.readBytes() }
        assertArrayEquals(photo, OkHttpClient().newCall(Request.Builder().url(backend.server.baseUrl() + files.single()).build()).execute().body!!.bytes())
        // its card in the feed shows the photo, once loaded
        val feed = home.findViewById<RecyclerView>(R.id.feed_posts_list)
        val image = { var card = shown(feed, "Our team"); while (card.parent !== feed) card = card.parent as View; card.findViewById<ImageView>(R.id.mosaic_image_one) }
        for (i in 0 until 50) if (image().drawable !is BitmapDrawable) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) else break
        assertTrue(image().drawable.toString(), image().isShown && image().drawable is BitmapDrawable)
    }

    /** The activity that [from] started, opened. */
    private inline fun <reified T : Activity> next(from: Activity): T = SignInWalk.next(from, T::class.java)

    /** The shown text [text] under [root], once it shows (within five seconds). */
    private fun shown(root: View, text: String): View {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return (0 until 50).firstNotNullOfOrNull { SignedInScreens.texts(root); find(root) ?: null.also { idle() } }
            ?: throw AssertionError("no $text in " + SignedInScreens.texts(root))
    }

    /** Taps the row under [root] that shows [text], once it shows. */
    private fun tap(root: View, text: String) {
        shown(root, text)
        SignInWalk.tap(root, text)
        idle()
    }

    /** The view of the form's dialog [tag] on [activity]. */
    private fun dialog(activity: SavePostActivity, tag: String): View =
        activity.supportFragmentManager.findFragmentByTag("frag:savePost")!!.childFragmentManager.findFragmentByTag(tag)!!.requireView()

    /** Taps the type of [activity]'s form, then [type] in its selector. */
    private fun pickType(activity: SavePostActivity, type: String) {
        SignInWalk.tap(activity.findViewById(R.id.save_post_type))
        idle()
        tap(dialog(activity, "frag:postType"), type)
    }

    /** Taps the attach control of [activity]'s form, then the attachment [type] in its sheet. */
    private fun attach(activity: SavePostActivity, type: String) {
        SignInWalk.tap(activity.findViewById(R.id.save_post_image))
        idle()
        tap(dialog(activity, "frag:attachmentType"), type)
    }

    /** Attaches an image to [activity]'s form: the attach control, Image in its sheet, then the image chooser's [choice]. */
    private fun choose(activity: SavePostActivity, choice: String) {
        attach(activity, "Image")
        tap(dialog(activity, "frag:imagePickerChooser"), choice)
    }

    /** From the start: alice signed in, home's Communities tab, its new post button, the community Product news: its editor. */
    private fun editorFromTheStart(): Pair<HomeActivity, SavePostActivity> {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_communities))
        idle()
        SignInWalk.tap(home.findViewById(R.id.new_post_bt))
        val communities = next<CommunityListActivity>(home)
        tap(communities.window.decorView, "Product news")
        return home to next(communities)
    }

    /** The attach control's File, its Document library: the media picker's library, where [documents] are tapped, inserted from its cart. */
    private fun pickInLibrary(editor: SavePostActivity, vararg documents: String) {
        attach(editor, "File")
        tap(dialog(editor, "frag:filePickerChooser"), "Document library")
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals("inst-1", started.intent.getStringExtra("com.clarins.inside.android.extra.instanceId"))
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, started.intent).setup().get().also { SignInWalk.settle() }
        val categories = picker.findViewById<RecyclerView>(R.id.category_list)
        SignInWalk.tap(categories.getChildAt(categories.childCount - 1))
        SignInWalk.settle()
        for (document in documents) { SignInWalk.tap(picker.findViewById(R.id.content), document); SignInWalk.settle() }
        SignInWalk.tap(picker.findViewById(R.id.insert_button))
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        SignInWalk.settle()
    }

    /** Job: from the start, by taps, two documents of the media picker, one inside a folder, are inserted from its cart, published with the post and shown in the feed. */
    @Test
    fun twoDocumentsPickedInTheMediaPickerArePublishedWithThePost() {
        val (home, editor) = editorFromTheStart()
        editor.findViewById<EditText>(R.id.save_post_content).setText("Two documents for the trip")
        pickInLibrary(editor, "Org chart.pdf", "Policies", "Travel policy.pdf")
        SignInWalk.tap(editor.findViewById(R.id.save_post_publish))
        repeat(3) { SignInWalk.settle() }

        val post = JSONObject(posts(StandInApi.token(backend.server, "alice@example.com", "alice-pass"))).getJSONArray("items").let { items ->
            (0 until items.length()).map { items.getJSONObject(it) }.single { it.getJSONObject("content").optString("en").contains("Two documents") }
        }
        assertEquals(post.toString(), listOf("doc-7", "doc-8"), post.getJSONArray("files").let { f -> (0 until f.length()).map { f.getJSONObject(it).getString("id") } })
        assertTrue(editor.isFinishing)
        // the feed shows the post with its documents
        listOf("Org chart.pdf", "Travel policy.pdf").forEach { shown(home.findViewById(R.id.feed_posts_list), it) }
    }

    /** Job: from the start, by taps, a link typed in the attach control's link dialog is published with the post. */
    @Test
    fun aLinkAddedInTheLinkDialogIsPublishedWithThePost() {
        val (_, editor) = editorFromTheStart()
        editor.findViewById<EditText>(R.id.save_post_content).setText("Our launch in the press")
        attach(editor, "Link")
        dialog(editor, "frag:addLink").findViewById<EditText>(R.id.add_link_field).setText("https://www.example.com/launch")
        tap(dialog(editor, "frag:addLink"), "Add")
        // the form's link card shows the title the stand-in tells for it (its host)
        assertEquals("www.example.com", editor.findViewById<View>(R.id.save_post_link).findViewById<TextView>(R.id.link_title).text.toString())
        SignInWalk.tap(editor.findViewById(R.id.save_post_publish))
        repeat(3) { SignInWalk.settle() }

        val post = JSONObject(posts(StandInApi.token(backend.server, "alice@example.com", "alice-pass"))).getJSONArray("items").let { items ->
            (0 until items.length()).map { items.getJSONObject(it) }.single { it.getJSONObject("content").optString("en") == "Our launch in the press" }
        }
        assertEquals(post.toString(), "https://www.example.com/launch", post.getJSONArray("links").getJSONObject(0).getString("url"))
    }

    /** Job: from the start, a link whose card cannot be fetched (the stand-in stopped) stays on the form as typed, no longer loading. */
    @Test
    fun aLinkThatCannotBeResolvedStaysAsTypedAndNoLongerLoads() {
        val (_, editor) = editorFromTheStart()
        attach(editor, "Link")
        dialog(editor, "frag:addLink").findViewById<EditText>(R.id.add_link_field).setText("https://www.example.com/launch")
        backend.server.stop()
        tap(dialog(editor, "frag:addLink"), "Add")
        val link = editor.findViewById<View>(R.id.save_post_link)
        assertEquals("www.example.com", link.findViewById<TextView>(R.id.link_domain).text.toString())
        assertFalse(link.findViewById<View>(R.id.link_progress_bar).isShown)
    }

    /**
     * Job: from the start, by taps, attachments are taken back (a gallery picture, a link whose card shows its title, a
     * document of the media picker); a document of the device's files and a video of its gallery are published with the
     * post, the stand-in holding their bytes.
     */
    @Test
    fun attachmentsAreTakenBackAndTheDevicesFilesArePublished() {
        val (_, editor) = editorFromTheStart()
        editor.findViewById<EditText>(R.id.save_post_content).setText("Files from my phone")
        choose(editor, "Gallery")
        val images = editor.findViewById<View>(R.id.save_post_images)
        SignInWalk.tap(images.findViewById(R.id.document_image_delete_bt))
        idle()
        assertFalse(images.isShown)
        attach(editor, "Link")
        dialog(editor, "frag:addLink").findViewById<EditText>(R.id.add_link_field).setText("https://www.example.com/launch")
        tap(dialog(editor, "frag:addLink"), "Add")
        val link = editor.findViewById<View>(R.id.save_post_link)
        assertEquals("www.example.com", link.findViewById<TextView>(R.id.link_title).text.toString())
        SignInWalk.tap(link.findViewById(R.id.link_delete_bt))
        idle()
        assertFalse(link.isShown)
        // the device's files (the host) answer with its document, its gallery with its video
        attach(editor, "File")
        tap(dialog(editor, "frag:filePickerChooser"), "Files on this device")
        pickInLibrary(editor, "Org chart.pdf")
        val files = editor.findViewById<ViewGroup>(R.id.save_post_files)
        SignInWalk.tap((0 until files.childCount).map(files::getChildAt).single { it.findViewById<TextView>(R.id.file_title).text == "Org chart.pdf" }.findViewById(R.id.file_delete_bt))
        attach(editor, "Video")
        tap(dialog(editor, "frag:videoPickerChooser"), "Gallery")
        assertEquals(listOf("report.pdf", "clip.mp4"), (0 until files.childCount).map { files.getChildAt(it).findViewById<TextView>(R.id.file_title).text.toString() })
        SignInWalk.tap(editor.findViewById(R.id.save_post_publish))
        repeat(3) { SignInWalk.settle() }

        val post = JSONObject(posts(StandInApi.token(backend.server, "alice@example.com", "alice-pass"))).getJSONArray("items").let { items ->
            (0 until items.length()).map { items.getJSONObject(it) }.single { it.getJSONObject("content").optString("en") == "Files from my phone" }
        }
        assertEquals(post.toString(), 2, post.getJSONArray("files").length())
        val held = Regex("/files/[\\w-]+").findAll(post.getJSONArray("files").toString().replace("\\/", "/")).map { it.value }.toSet()
            .map { OkHttpClient().newCall(Request.Builder().url(backend.server.baseUrl() + it).build()).execute().body!!.string() }.toSet()
        assertEquals(listOf(DeviceHost.Gallery.DOCUMENT, DeviceHost.Gallery.VIDEO).map { uri -> editor.contentResolver.openInputStream(uri)!!.use { String(it.readBytes()) } }.toSet(), held)
    }

    /** Job: from the start, a publish that fails (the stand-in stopped) shows its message; dismissed, it gives the form back, changed and published. */
    @Test
    fun aFailedPublishShowsItsMessageAndGivesTheFormBack() {
        val (_, editor) = editorFromTheStart()
        val content = editor.findViewById<EditText>(R.id.save_post_content)
        content.setText("Lost on the way")
        idle()
        backend.server.stop()
        SignInWalk.tap(editor.findViewById(R.id.save_post_publish))
        idle()
        val message = ShadowDialog.getLatestDialog().window!!.decorView
        shown(message, "The post could not be sent. Check your connection.")
        assertFalse(editor.findViewById<View>(R.id.save_post_image).isEnabled)
        SignInWalk.tap(message, "OK")
        idle()
        assertTrue(editor.findViewById<View>(R.id.save_post_image).isEnabled)
        content.setText("Sent at last")
        backend.server.restart()
        idle()
        SignInWalk.tap(editor.findViewById(R.id.save_post_publish))
        repeat(3) { SignInWalk.settle() }

        val found = posts(StandInApi.token(backend.server, "alice@example.com", "alice-pass"))
        assertTrue(found, found.contains("Sent at last") && !found.contains("Lost on the way"))
        assertTrue(editor.isFinishing)
    }

    /** The post whose content is [content], as the stand-in holds it. */
    private fun published(content: String): JSONObject = JSONObject(posts(StandInApi.token(backend.server, "alice@example.com", "alice-pass")))
        .getJSONArray("items").let { items -> (0 until items.length()).map { items.getJSONObject(it) } }.single { it.getJSONObject("content").optString("en") == content }

    /** Types [text] at the caret of [field], as the keyboard does. */
    private fun type(field: EditText, text: String) = field.onCreateInputConnection(EditorInfo())!!.commitText(text, 1).also { idle() }

    /**
     * Job: from the start, the content touched takes the focus; "@dur" typed there lists Bob Durand; touched, he is mentioned
     * there, and the post is published with the mention and his id.
     */
    @Test
    fun aUserMentionedFromTheSuggestionsIsPublishedWithThePost() {
        val (_, editor) = editorFromTheStart()
        val content = editor.findViewById<EditText>(R.id.save_post_content)
        val mentions = editor.findViewById<RecyclerView>(R.id.save_post_mentions)
        SignInWalk.tap(content)
        assertTrue(content.isFocused)
        repeat(2) {
            type(content, "Meet @dur")
            tap(mentions, "Bob Durand")
            assertTrue(content.text.toString(), content.text.endsWith("Bob Durand") && "@" !in content.text && !mentions.isShown)
            // the first is deleted from the text: the post no longer mentions him
            if (it == 0) content.onCreateInputConnection(EditorInfo())!!.deleteSurroundingText(content.length(), 0)
        }
        SignInWalk.tap(editor.findViewById(R.id.save_post_publish))
        repeat(3) { SignInWalk.settle() }

        val post = published("Meet @[Bob Durand:u-bob]")
        assertEquals(post.toString(), "[\"u-bob\"]", post.getJSONArray("mentions").toString())
    }

    /** A finger's tap at the centre of [view], or of its part [part]. */
    private fun tapAt(view: View, part: Rect = Rect(0, 0, view.width, view.height)) {
        val at = IntArray(2).also(view::getLocationInWindow)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + part.exactCenterX(), at[1] + part.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the number [label] that a view of the dialog [root] draws (a day, an hour, a minute), where it shows. */
    private fun tapDrawn(root: View, label: String) {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        for (v in views(root).filter { it.isShown && it.accessibilityNodeProvider != null && IntArray(2).also(it::getLocationInWindow)[0] in 0 until root.width }) {
            val node = (0..0x4000).firstNotNullOfOrNull { id ->
                runCatching { v.accessibilityNodeProvider.createAccessibilityNodeInfo(id) }.getOrNull()?.takeIf { (it.text ?: it.contentDescription)?.toString() == label }
            } ?: continue
            return tapAt(v, Rect().also(node::getBoundsInParent))
        }
        throw AssertionError("no $label drawn")
    }

    /** Taps [button] of [editor], then picks the day [day] of the month shown, and [hour]:[minute] AM. */
    private fun pickDateTime(editor: SavePostActivity, button: Int, day: Int, hour: Int, minute: Int) {
        SignInWalk.tap(editor.findViewById(button))
        ShadowDialog.getLatestDialog().window!!.decorView.let { tapDrawn(it, "$day"); SignInWalk.tap(it, "OK") }
        ShadowDialog.getLatestDialog().window!!.decorView.let { tapDrawn(it, "$hour"); tapDrawn(it, "$minute"); SignInWalk.tap(it, "AM"); SignInWalk.tap(it, "OK") }
        idle()
    }

    /** Job: from the start, an event's start and end picked on the screen are published with it; an end before the start keeps Publish off. */
    @Test
    fun anEventIsPublishedWithTheStartAndEndPicked() {
        val (_, editor) = editorFromTheStart()
        pickType(editor, "Event")
        editor.findViewById<EditText>(R.id.save_post_title).setText("Launch party")
        editor.findViewById<EditText>(R.id.save_post_content).setText("Cake at the office")
        val publish = editor.findViewById<Button>(R.id.save_post_publish)
        pickDateTime(editor, R.id.save_post_event_start, 20, 10, 30)
        pickDateTime(editor, R.id.save_post_event_end, 19, 11, 45)
        assertFalse(publish.isEnabled)
        pickDateTime(editor, R.id.save_post_event_end, 21, 11, 45)
        SignInWalk.tap(publish)
        repeat(3) { SignInWalk.settle() }

        val month = LocalDate.now().withDayOfMonth(1)
        val post = published("Cake at the office")
        for ((key, at) in mapOf("eventStartDate" to month.withDayOfMonth(20).atTime(10, 30), "eventEndDate" to month.withDayOfMonth(21).atTime(11, 45)))
            assertEquals(post.toString(), at.atZone(ZoneId.systemDefault()).toInstant(), LocalDateTime.parse(post.getString(key)).toInstant(ZoneOffset.UTC))
    }

    /** Job: from the start, an idea is published with the status picked for it and the tag left of the two chosen. */
    @Test
    fun anIdeaIsPublishedWithItsStatusAndTags() {
        val (_, editor) = editorFromTheStart()
        pickType(editor, "Idea")
        editor.findViewById<EditText>(R.id.save_post_content).setText("Show the roadmap")
        SignInWalk.tap(editor.findViewById(R.id.save_post_status))
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Planned")
        assertEquals("Status: Planned", editor.findViewById<Button>(R.id.save_post_status).text.toString())
        val tags = editor.findViewById<RecyclerView>(R.id.save_post_tags)
        tap(tags, "Choose tags")
        ShadowDialog.getLatestDialog().window!!.decorView.let { for (tag in listOf("Launch", "Roadmap", "OK")) tap(it, tag) }
        SignInWalk.tap((shown(tags, "Launch").parent as View).findViewById(R.id.selected_tag_delete_button))
        idle()
        SignInWalk.tap(editor.findViewById(R.id.save_post_publish))
        repeat(3) { SignInWalk.settle() }

        val post = published("Show the roadmap")
        assertEquals(post.toString(), listOf("status-2", "[\"tag-2\"]"), listOf(post.getString("postStatus"), post.getJSONArray("tags").toString()))
    }
}
