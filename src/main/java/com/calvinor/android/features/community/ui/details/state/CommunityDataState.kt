/*
 * Immutable pairing of a community with the loading state used alongside it.
 */
package com.calvinor.android.features.community.ui.details.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.Community

data class CommunityDataState(
    val community: Community,
    val loadingState: SimpleLoadingState
) : State
