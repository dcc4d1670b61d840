/*
 * Runs a down vote on a post the user had voted up, against two proxy stores: the remote one
 * answers updateVote with a given message, and the local one records every setSort write. Each
 * test compares the callback's outcome and the ordered list of local writes.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.ApiPostScore
import com.calvinor.android.http.model.Direction
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.MessageState
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.usecase.SimpleTask
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 9, voting on a post: the score shown at once trades the old vote for the new one; a refused vote puts both back. */
class PostVoteUseCaseTest {

    /**
     * Each setSort call as (post id, vote, score). JUnit makes a fresh instance for each test, so
     * the list starts empty every time.
     */
    private val localScores = mutableListOf<Triple<String, VoteDirection?, Int?>>()
    private val local = proxy(PostStore::class.java) { name, args ->
        if (name == "setSort") localScores += Triple(args[0] as String, args[1] as VoteDirection?, args[2] as Int?)
        null
    }

    private fun vote(answer: MessageState): List<String> {
        // The score is 5 with an up vote. Voting down removes the up vote and adds the down one,
        // so the expected local score is 5 - 1 - 1 = 3.
        val post = ApiPost(_id = "p1", title = LocalizedString(mapOf("en" to "Hello")), score = ApiPostScore(5, 0, 5),
            userVote = Direction.UP).toModel(null, null, 0, null)
        val outcome = mutableListOf<String>()
        val task = PostVoteUseCase(proxy(CommunityDataStore::class.java) { name, _ -> if (name == "updateVote") answer else null },
            local, PostVoteUseCase.VoteRequestValues(post, VoteDirection.DOWN))
        task.callback = object : SimpleTask.SimpleCallback<PostVoteUseCase.VoteResponseValue> {
            override fun onSuccess(result: PostVoteUseCase.VoteResponseValue) { outcome += "ok" }
            override fun onError(error: String) { outcome += error }
        }
        task.execute()
        // The list is read right after execute, so the checks assume the callback has already
        // fired by then.
        return outcome
    }

    @Test
    fun aDownVoteReplacesTheUpVoteInTheScore() {
        assertEquals(listOf("ok"), vote(MessageState.EmptyMessage))
        assertEquals(listOf(Triple("p1", VoteDirection.DOWN, 3)), localScores)
    }

    @Test
    fun aRefusedVoteRestoresTheOldVoteAndScore() {
        assertEquals(listOf("offline"), vote(MessageState.ErrorMessage("offline")))
        // The optimistic write comes first, then the old up vote and score 5 are put back.
        assertEquals(listOf(Triple("p1", VoteDirection.DOWN, 3), Triple("p1", VoteDirection.UP, 5)), localScores)
    }

    /**
     * Builds an interface proxy that passes each call's method name and arguments to answer and
     * returns its result. The arguments are an empty array when there are none.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T
}
