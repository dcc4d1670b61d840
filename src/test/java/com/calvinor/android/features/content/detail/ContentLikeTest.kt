/*
 * Runs ContentStatusRequest over a ContentRepository that talks to the StandInBackend server and
 * writes through the app's content provider, then reads the stored row back. The test signs carol
 * in, builds the repository, and runs three requests in a fixed order: a like, an unlike, and a
 * like of an unknown id. It checks the row's liked flag and count after each of the first two. The
 * like helper turns each task's callback into a string outcome, and likeRow reads the two columns
 * back through the resolver.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.content.di.ContentRepository
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.provider.tables.ContentsTable
import com.calvinor.android.usecase.SimpleTask
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Content details job, the like: the content repository sends the like or unlike to the backend
 * stand-in and stores the content it answers, so the row reads the new liked flag and count; an
 * unknown content is reported as an error.
 */
@RunWith(RobolectricTestRunner::class)
class ContentLikeTest {

    /**
     * A new test instance is made for each test, so each test gets its own StandInBackend, whose
     * server StandInApi.signIn talks to.
     */
    @get:Rule
    val backend = StandInBackend()

    @Test
    fun likeAndUnlikeAreStoredAndAnUnknownContentIsAnError() {
        val context = RuntimeEnvironment.getApplication()
        // The provider must be registered under ProviderContract.authority before the repository
        // writes, so that the resolver can reach it.
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val api = StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first
        // Only the API, resolver and context are given and the other arguments are null, so the
        // like path run here must not need them.
        val repository = ContentRepository(
            null, api, context.contentResolver, context,
            null, null, null, null, null, null, null
        )

        assertEquals("ok", like(repository, "news-1", true))
        // Liked 1 with count 2 means news-1 already had one like besides carol's. The unlike then
        // brings the row back to 0 and 1.
        assertEquals(1 to 2, likeRow("news-1"))
        assertEquals("ok", like(repository, "news-1", false))
        assertEquals(0 to 1, likeRow("news-1"))
        // An unknown id gives no row, and the error message names the id it was given.
        assertEquals("Impossible to like/unlike the content with id none", like(repository, "none", true))
    }

    private fun like(repository: ContentRepository, contentId: String, liked: Boolean): String {
        // Stays empty if neither callback fires.
        var outcome = ""
        val task = ContentStatusRequest(repository, ContentStatusRequest.ContentStatusParams(contentId, liked))
        task.callback = object : SimpleTask.SimpleCallback<ContentStatusRequest.ContentStatusResult> {
            override fun onSuccess(result: ContentStatusRequest.ContentStatusResult) { outcome = "ok" }
            override fun onError(error: String) { outcome = error }
        }
        // The outcome is read right after execute(), so the helper relies on the request and its
        // callback finishing before execute returns.
        task.execute()
        return outcome
    }

    /**
     * Projection order fixes the pair: column 0 is the liked flag as an int and column 1 is the
     * count. use closes the cursor.
     */
    private fun likeRow(contentId: String): Pair<Int, Int> =
        RuntimeEnvironment.getApplication().contentResolver.query(
            ContentsTable.uriForId(contentId), arrayOf("content_is_liked", "content_likes_count"), null, null, null
        )!!.use { c ->
            c.moveToFirst()
            c.getInt(0) to c.getInt(1)
        }
}
