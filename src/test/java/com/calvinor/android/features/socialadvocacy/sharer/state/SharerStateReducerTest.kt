/*
 * Checks how SharerStateReducer.applyErrors turns share-content errors into a new sharer state,
 * starting from a state built by createInitialState. The first case passes only an expired network
 * access. The second case adds an inactive-content error to the same list.
 */
package com.calvinor.android.features.socialadvocacy.sharer.state

import com.calvinor.android.features.base.model.SocialNetworkAccess
import com.calvinor.android.features.base.model.SocialNetworkCapability
import com.calvinor.android.features.socialadvocacy.dashboard.ShareContentError
import com.calvinor.android.features.socialadvocacy.dashboard.SocialAdvocacyError
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import org.junit.Assert.assertEquals
import org.junit.Test

class SharerStateReducerTest {

    /**
     * This is the starting state for both reductions, and each applyErrors call receives it as
     * input. The second check compares against connected's own sign-in state, so any change in
     * inactive comes only from the errors passed in.
     */
    private val connected = SharerStateReducer.createInitialState(
        "org-1",
        SocialNetworkData.LINKEDIN,
        SocialNetworkCapability("linkedin", null, null),
        SocialNetworkAccess("linkedin", false, "Alice", null),
        "content-1",
    )

    @Test
    fun anExpiredAccessSignsOutWhileAnInactiveContentEndsTheShare() {
        val expired = SharerStateReducer.applyErrors(
            connected, listOf(ShareContentError("expired", SocialAdvocacyError.EXPIRED_SOCIAL_NETWORK_ACCESS)),
        )
        assertEquals(SignInState.SignedOut, expired.signInState)

        // The same expired-access error is repeated here, so the only difference from the first
        // case is the inactive-content error that follows it.
        val inactive = SharerStateReducer.applyErrors(
            connected,
            listOf(
                ShareContentError("expired", SocialAdvocacyError.EXPIRED_SOCIAL_NETWORK_ACCESS),
                ShareContentError("inactive", SocialAdvocacyError.INACTIVE_SHAREABLE_CONTENT),
            ),
        )
        // When the list also holds an inactive-content error, the share ends with that error's
        // message and canShareAgain false, and sign-in is left as it was instead of moving to
        // SignedOut.
        assertEquals(ShareStatus.Error("inactive", canShareAgain = false), inactive.shareState)
        assertEquals(connected.signInState, inactive.signInState)
    }
}
