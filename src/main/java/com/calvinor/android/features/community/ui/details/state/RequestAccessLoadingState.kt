package com.calvinor.android.features.community.ui.details.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.AccessRequestState

/**
 * This class is used to notify loading screen of a request access action.
 *
 * @property state Define the new request access state.
 * @property loadingState The loading state of the new request access action.
 */
data class RequestAccessLoadingState(
    val communityId: String,
    val state: AccessRequestState,
    val loadingState: SimpleLoadingState,
) : State
