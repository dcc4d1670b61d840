package com.calvinor.android.features.community.savepost

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.provider.tables.CommunitiesTable
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.clarins.inside.android.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
    private fun posts(): String {
        val search = Request.Builder().url(backend.server.baseUrl() + "/v1/community/post/search").header("Authorization", "Bearer " + token.token)
            .post("{\"instanceId\":[\"inst-1\"],\"maxResults\":50,\"lang\":\"en\"}".toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(search).execute().body!!.string()
    }

    @Test
    fun aTypedPostIsPublished() {
        val activity = openSignedIn()
        activity.findViewById<EditText>(R.id.save_post_title).setText("Launch day")
        activity.findViewById<EditText>(R.id.save_post_content).setText("We launch today")
        idle()
        activity.findViewById<Button>(R.id.save_post_publish).performClick()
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
        activity.findViewById<Button>(R.id.save_post_type).performClick()
        idle()
        val rows = screen.childFragmentManager.findFragmentByTag("frag:postType")!!.requireView()
            .findViewById<RecyclerView>(R.id.post_type_selector_recycler_view)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.item_post_type_title).text == "Idea" }.performClick()
        idle()
        assertEquals("Idea", activity.findViewById<Button>(R.id.save_post_type).text.toString())
        activity.findViewById<EditText>(R.id.save_post_title).setText("Badges for helpers")
        idle()
        activity.findViewById<Button>(R.id.save_post_publish).performClick()
        idle()

        val post = JSONObject(posts()).getJSONArray("items").let { items ->
            (0 until items.length()).map { items.getJSONObject(it) }.single { it.getJSONObject("title").optString("en") == "Badges for helpers" }
        }
        assertEquals("IDEA", post.getString("postType"))
    }

    @Test
    fun anImagePickedOnTheScreenIsUploadedWithThePost() {
        val activity = openSignedIn()
        val image = File(activity.cacheDir, "team.png")
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.findViewById<EditText>(R.id.save_post_title).setText("Our team")
        activity.findViewById<Button>(R.id.save_post_image).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        idle()
        activity.findViewById<Button>(R.id.save_post_publish).performClick()
        idle()

        val post = JSONObject(posts()).getJSONArray("items").let { items ->
            (0 until items.length()).map { items.getJSONObject(it) }.single { it.getJSONObject("title").optString("en") == "Our team" }
        }
        assertEquals(post.toString(), 1, post.getJSONArray("images").length())
    }
}
