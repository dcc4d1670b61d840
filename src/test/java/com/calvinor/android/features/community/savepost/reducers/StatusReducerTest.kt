/*
 * Drives statusReducer directly and checks how publish results set the state's publishState. The
 * steps chain: Loading yields Pending, and a Failed result applied to that yields an Error. A
 * Cancel or an unrelated action is then applied to the rejected state.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.savepost.action.LoadPostResult
import com.calvinor.android.features.community.savepost.action.PostValidationResult
import com.calvinor.android.features.community.savepost.action.PublishStatus
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostData
import com.calvinor.android.features.community.savepost.action.SavePostMode
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UserListState
import com.calvinor.android.util.date.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

/** Publishing a post: the validation state follows the publish status, and a cancel clears a violation. */
class StatusReducerTest {

    /**
     * Starts Valid with an empty query, so the first change observed comes from the reducer.
     */
    private val fresh = SavePostState(
        "c1", "i1", SavePostMode.Create(false), com.calvinor.android.common3.SimpleLoadingState.Idle, LoadPostResult.Loading,
        SavePostData(eventEnd = Instant.ofEpochMillis(2_000), eventStart = Instant.ofEpochMillis(1_000)),
        PostValidationResult.Valid, "", UserListState.Initial
    )

    @Test
    fun aRejectedPostShowsTheViolationUntilCancelled() {
        val pending = statusReducer(fresh, PublishStatus.Loading)
        assertEquals(PostValidationResult.Pending, pending.publishState)

        val violation = ErrorMessage.of("forbidden word")
        // Both the error message and its boolean flag are carried into the Error result.
        val rejected = statusReducer(pending, PublishStatus.Failed(violation, true))
        assertEquals(PostValidationResult.Error(violation, true), rejected.publishState)

        // Cancel returns publishState to Valid, while Publish leaves the whole state equal.
        assertEquals(PostValidationResult.Valid, statusReducer(rejected, SavePostAction.Cancel).publishState)
        assertEquals(rejected, statusReducer(rejected, SavePostAction.Publish))
    }
}
