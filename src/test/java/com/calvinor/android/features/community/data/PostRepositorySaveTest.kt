/*
 * Exercises PostRepository.createLoader against the backend rule's server. A content provider is
 * registered, two community rows are inserted, and a session comes from StandInApi.signIn. The
 * repository is built with a clock function returning 0 and upload services that return empty
 * lists. Saving to com-1 must give PostResult.Success and leave exactly one row in the posts
 * table. Saving to com-2 must give PostResult.Error whose message wraps the server's reason in two
 * prefixes.
 */
package com.calvinor.android.features.community.data

import android.content.ContentValues
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.PostResult
import com.calvinor.android.features.attachment.domain.DocumentUploader
import com.calvinor.android.features.attachment.domain.MediaUploader
import com.calvinor.android.features.community.post.PostQuery
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.provider.tables.CommunitiesTable
import com.calvinor.android.provider.tables.PostsTable
import com.calvinor.android.api.StandInApi.english
import com.calvinor.android.util.date.Instant
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 6 (write a post): the repository sends the post to the backend stand-in and keeps the saved post
 * locally; a community the user may not write in gives the save error with the server's reason.
 */
@RunWith(RobolectricTestRunner::class)
class PostRepositorySaveTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun aPostIsSavedAndStoredAndARefusedOneIsAnError() {
        val context = RuntimeEnvironment.getApplication()
        // Registers CalviNorProvider under the contract's authority so the resolver calls below
        // reach its tables.
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        // The communities as the list screen has stored them: the save reads their instance here.
        for (id in listOf("com-1", "com-2")) {
            // Both communities get the same instance id; only the server's answer for each
            // community differs.
            context.contentResolver.insert(CommunitiesTable.communitiesUri, ContentValues().apply {
                put("community_id", id)
                put("community_instance_id", "inst-1")
            })
        }
        // signIn returns a pair; only its first element, the api client, is used.
        val api = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").first
        val repository = PostRepository(
            SignedInScreens.signedIn(SignedInScreens.owners("u-alice", "Alice")), api,
            context.contentResolver, context, english, SignedInScreens.unused(), null, SignedInScreens.unused(),
            { 0L }, noUploads(DocumentUploader::class.java), noUploads(MediaUploader::class.java), SignedInScreens.unused()
        )

        // createLoader returns the result directly; the cast fails the test if the save didn't
        // succeed.
        val saved = repository.createLoader(query("com-1")) as PostResult.Success
        assertEquals("Launch day", saved.post.title?.getTranslation("en"))
        // A count of 1 for the returned id shows the saved post was written to the posts table
        // under the id in the result.
        context.contentResolver.query(PostsTable.uriForId(saved.post.id), null, null, null, null)!!.use { assertEquals(1, it.count) }

        val refused = repository.createLoader(query("com-2")) as PostResult.Error
        // The server's reason appears after two prefixes, e.g. "The post could not be saved: " and
        // then "The request failed: ".
        assertEquals("The post could not be saved: The request failed: You cannot post in this community", refused.errorMsg)
    }

    /**
     * Both saves use type DEFAULT, the same English title and event times of epoch 0; only the
     * community id differs.
     */
    private fun query(communityId: String) = PostQuery.builder().setCommunityId(communityId).setType(PostType.DEFAULT)
        .setTitle(LocalizedString.builder().addTranslation("en", "Launch day").build())
        .setEventStart(Instant.ofEpochMillis(0)).setEventEnd(Instant.ofEpochMillis(0)).build()

    /** A post without attachments: nothing to upload. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> noUploads(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> emptyList<Any>() } as T
}
