package com.calvinor.android.features.community.savepost

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.provider.tables.CommunitiesTable
import android.widget.Button
import android.widget.EditText
import backend.BackendServer
import com.calvinor.android.api.StandInApi
import com.calvinor.android.content.DebugPreferences
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.clarins.inside.android.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 6 (write a post), from the screen: signed in against the backend stand-in, a typed post is published. */
@RunWith(RobolectricTestRunner::class)
class SavePostActivityTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    @Test
    fun aTypedPostIsPublished() {
        val context = RuntimeEnvironment.getApplication() as CalviNorApplication
        DebugPreferences.getInstance(context).edit().putString("prefs:endPoint", server.baseUrl()).commit()
        // signed in as the app keeps it: the token and the owner in the stores that its sign-in state follows
        val token = StandInApi.signIn(context, server, "alice@example.com", "alice-pass").second
        context.authManager.saveToken(token)
        context.ownerLocalDataSource.setState(Owner(
            OwnerAccount("u-alice", null, false, null, true, false, null, "Alice Martin", null, "en", true, null, emptyList()),
            OwnerOrganization("org-1", null, null, "inst-1", emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
        ))
        idle()
        // The communities as the list screen has stored them: the save reads their instance here.
        context.contentResolver.insert(CommunitiesTable.communitiesUri, ContentValues().apply {
            put("community_id", "com-1")
            put("community_instance_id", "inst-1")
        })

        val controller = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(context, "com-1")).setup()
        idle()
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.save_post_title).setText("Launch day")
        activity.findViewById<EditText>(R.id.save_post_content).setText("We launch today")
        idle()
        activity.findViewById<Button>(R.id.save_post_publish).performClick()
        idle()

        val search = Request.Builder().url(server.baseUrl() + "/v1/community/post/search").header("Authorization", "Bearer " + token.token)
            .post("{\"instanceId\":[\"inst-1\"],\"maxResults\":50,\"lang\":\"en\"}".toRequestBody("application/json".toMediaType())).build()
        val found = OkHttpClient().newCall(search).execute().body!!.string()
        assertTrue(found, found.contains("Launch day"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
