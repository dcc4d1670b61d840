/*
 * Drives PostLoadUseCase with both data sources as dynamic proxies. CommunityDataStore answers
 * createLoader with a prepared PostResult, and PostStore records every savePost. load builds a new
 * task per call and collects its callback outcomes in order. The success entry includes the save
 * count read inside onSuccess, so "ok:1" shows the post was saved before success was reported.
 * JUnit creates a new test instance per test, so saved starts empty each time.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.PostResult
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.PostQuery
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.util.date.Instant
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Loading one post: the server's post is mapped and saved locally before success; a refusal is reported. */
@RunWith(RobolectricTestRunner::class)
class PostLoadUseCaseTest {

    private val saved = mutableListOf<Post>()
    /**
     * savePost arguments are recorded; every PostStore method returns null.
     */
    private val local = proxy(PostStore::class.java) { name, args ->
        if (name == "savePost") saved += args[0] as Post
        null
    }

    private val query = PostQuery.builder().setCommunityId("c1").setEventStart(Instant.ofEpochMillis(0)).setEventEnd(Instant.ofEpochMillis(0)).setType(PostType.DEFAULT).build()

    private fun load(answer: PostResult): List<Any> {
        val remote = proxy(CommunityDataStore::class.java) { name, _ -> if (name == "createLoader") answer else null }
        val outcome = mutableListOf<Any>()
        val task = PostLoadUseCase(remote, local, null, PostLoadUseCase.Params(query))
        task.callback = object : BaseTask.Callback<PostLoadUseCase.Result2, PostLoadUseCase.Error> {
            // Reads the save count at the moment of success, so the ordering of save and callback
            // is checked.
            override fun onSuccess(result: PostLoadUseCase.Result2) { outcome += "ok:" + saved.size }
            // An error is recorded as a pair of its message and violation flag.
            override fun onError(error: PostLoadUseCase.Error) { outcome += error.message to error.isViolation }
        }
        task.execute()
        return outcome
    }

    @Test
    fun aLoadedPostIsMappedAndSavedBeforeSuccess() {
        // The API model uses its own PostType; the use case must map QUESTION onto the domain
        // PostType.
        val api = ApiPost(_id = "p1", type = com.calvinor.android.http.model.PostType.QUESTION)
        assertEquals(listOf<Any>("ok:1"), load(PostResult.Success(api)))
        val post = saved.single()
        assertEquals("p1", post.postId)
        assertEquals(PostType.QUESTION, post.type)
    }

    @Test
    fun aRefusedLoadReportsMessageAndViolationAndSavesNothing() {
        // The message and violation flag pass through unchanged, and no save happens on an error.
        assertEquals(listOf<Any>("gone" to true), load(PostResult.Error("gone", true)))
        assertTrue(saved.isEmpty())
    }

    /**
     * A method with no parameters has args as null, so the proxy substitutes an empty array before
     * calling answer.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T
}
