package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.ResultState

/**
 * Action indicating a community refresh request
 */
data class RefreshCommunityAction(
    val action: ResultState
) : PagingContract
