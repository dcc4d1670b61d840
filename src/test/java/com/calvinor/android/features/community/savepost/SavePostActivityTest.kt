package com.calvinor.android.features.community.savepost

import android.app.Activity
import android.content.ContentValues
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
        val screen = activity.supportFragmentManager.findFragmentByTag("frag:savePost")!!
        SignInWalk.tap(activity.findViewById(R.id.save_post_type))
        idle()
        tap(screen.childFragmentManager.findFragmentByTag("frag:postType")!!.requireView(), "Idea")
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
}
