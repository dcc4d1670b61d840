/*
 * Likes post p1 through proxy stores: the remote one answers updateFlag with a chosen message, and
 * the local one records each setFollowed write. The tests check the outcome and the writes in
 * order.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.MessageState
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.usecase.SimpleTask
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/** Liking a post: the local flag is set at once, and restored when the server refuses. */
class TogglePostLikeUseCaseTest {

    /**
     * Each setFollowed call as post id to flag, in call order. The list starts empty in every
     * test.
     */
    private val localFlags = mutableListOf<Pair<String, Boolean>>()
    private val local = proxy(PostStore::class.java) { name, args ->
        if (name == "setFollowed") localFlags += args[0] as String to args[1] as Boolean
        null
    }

    /**
     * Only updateFlag gets the given answer; every other method of the remote store returns null.
     */
    private fun remote(answer: MessageState) = proxy(CommunityDataStore::class.java) { name, _ ->
        if (name == "updateFlag") answer else null
    }

    private fun like(remote: CommunityDataStore): List<String> {
        val outcome = mutableListOf<String>()
        val task = TogglePostLikeUseCase(TogglePostLikeUseCase.TogglePostLikeRequest("p1", true), remote, local)
        task.callback = object : SimpleTask.SimpleCallback<TogglePostLikeUseCase.TogglePostLikeResponse> {
            override fun onSuccess(result: TogglePostLikeUseCase.TogglePostLikeResponse) { outcome += "ok" }
            override fun onError(error: String) { outcome += error }
        }
        task.execute()
        return outcome
    }

    @Test
    fun aRefusedLikeIsUndoneLocallyAndReported() {
        assertEquals(listOf("offline"), like(remote(MessageState.ErrorMessage("offline"))))
        // The like is written first as true, then undone with false after the refusal.
        assertEquals(listOf("p1" to true, "p1" to false), localFlags)
    }

    @Test
    fun anAcceptedLikeStays() {
        assertEquals(listOf("ok"), like(remote(MessageState.EmptyMessage)))
        // An empty message counts as success, so no second write follows.
        assertEquals(listOf("p1" to true), localFlags)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T
}
