/*
 * Under Robolectric, caches one post for community c1 in a real database and likes it through
 * TogglePostLikeUseCase with a remote proxy that accepts. It then observes the community's posts
 * and checks the row read back. The scheduler runs everything inline, so the cache write and the
 * like finish before the observer is attached.
 */
package com.calvinor.android.features.community.local

import android.os.Looper
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.MessageState
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.features.community.interactor.TogglePostLikeUseCase
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.PostType
import com.calvinor.android.usecase.TaskScheduler
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 3, liking a post: the community's posts are cached, the like is written to the post row and read back. */
@RunWith(RobolectricTestRunner::class)
class CommunityLocalDataSourceImplTest {

    private val owner = Owner(
        OwnerAccount("u1", null, false, null, false, false, null, null, null, null, true, null, emptyList()),
        OwnerOrganization("o1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
    )

    /**
     * Runs both submitted and posted work on the calling thread, so the data source's writes
     * complete inside each call.
     */
    private val sameThread = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }

    @Test
    fun aCachedPostIsLikedAndReadBackWithItsContentAndCounts() {
        val database = DatabaseFactory.createDatabase(DatabaseFactory.createDriver(RuntimeEnvironment.getApplication()))
        // The social-network view model is a proxy whose getState returns owner; its other methods
        // return null.
        val local = CommunityLocalDataSourceImpl(database, proxy(SocialNetworkViewModel::class.java) { name, _ ->
            if (name == "getState") owner else null
        }, sameThread)
        // The post starts with 2 likes, not liked, and 5 comments, so liking it should give 3
        // likes.
        val post = ApiPost(_id = "p1", communityId = "c1", type = PostType.DEFAULT, likesCount = 2, commentsCount = 5,
            isLiked = false, content = LocalizedString(mapOf("en" to "Hello"))).toModel(null, null, 0, null)

        local.replacePosts("c1", listOf(post))
        val remote = proxy(CommunityDataStore::class.java) { name, _ -> if (name == "updateFlag") MessageState.EmptyMessage else null }
        // The use case runs with no callback; the test reads its effect from the local store.
        TogglePostLikeUseCase(TogglePostLikeUseCase.TogglePostLikeRequest("p1", true), remote, local).execute()

        var posts: List<Post>? = null
        // The observer keeps only the latest list; its first value arrives once the main looper
        // runs.
        local.observeWritablePosts("c1").observeForever { posts = it }
        // Runs the main looper's pending tasks so the observed value is delivered before posts is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails unless exactly one post was cached for c1.
        val read = posts!!.single()
        assertEquals("p1", read.postId)
        assertEquals("Hello", read.content?.getTranslation("en"))
        assertTrue(read.isLiked())
        assertEquals(3, read.getLikesCount())
        assertEquals(5L, local.getLastUpdate("p1")) // the stored comment count
        // The read post carries one share, for community c1.
        assertEquals(listOf("c1"), read.shares.map { it.communityId })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T
}
