/*
 * Drives errorReducer directly with user-directory results and checks only the mention user list
 * state it produces. Each later result is applied to the failed state, so every expected value
 * comes from that one starting point. An unrelated action must leave the state equal.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.savepost.action.LoadPostResult
import com.calvinor.android.features.community.savepost.action.PostValidationResult
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostData
import com.calvinor.android.features.community.savepost.action.SavePostMode
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UserDirectoryResult
import com.calvinor.android.features.community.savepost.action.UserListState
import com.calvinor.android.util.date.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

/** Mention search in a post: a failed user search shows its error, a cancel empties the list, a new search resets it. */
class ErrorReducerTest {

    /**
     * The query is "al" and the user list starts Initial; the event starts at 1000 ms and ends at
     * 2000 ms.
     */
    private val fresh = SavePostState(
        "c1", "i1", SavePostMode.Create(false), com.calvinor.android.common3.SimpleLoadingState.Idle, LoadPostResult.Loading,
        SavePostData(eventEnd = Instant.ofEpochMillis(2_000), eventStart = Instant.ofEpochMillis(1_000)),
        PostValidationResult.Valid, "al", UserListState.Initial
    )

    @Test
    fun userSearchResultsMoveTheMentionList() {
        val error = ErrorMessage.of("offline")
        val failed = errorReducer(fresh, UserDirectoryResult.Failed(error))
        assertEquals(UserListState.Error(error), failed.userListLoadingState)
        // Cancelled and Loading both replace the Error: Cancelled with Empty, and Loading with
        // Initial, the same value a new state starts from.
        assertEquals(UserListState.Empty, errorReducer(failed, UserDirectoryResult.Cancelled).userListLoadingState)
        assertEquals(UserListState.Initial, errorReducer(failed, UserDirectoryResult.Loading).userListLoadingState)
        // Publish is not a directory result, so the reducer returns a state equal to the one it
        // was given.
        assertEquals(failed, errorReducer(failed, SavePostAction.Publish))
    }
}
