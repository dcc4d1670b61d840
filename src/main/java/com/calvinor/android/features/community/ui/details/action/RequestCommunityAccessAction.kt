package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.ResultState
import com.calvinor.android.features.community.post.AccessRequestState

/**
 * Action indicating the user has decided to join or leave a community.
 */
data class RequestCommunityAccessAction(
    val communityId: String,
    val previousState: AccessRequestState?,
    val newState: AccessRequestState,
    val loadingAction: ResultState
) : PagingContract
