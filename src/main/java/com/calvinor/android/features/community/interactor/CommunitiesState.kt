/*
 * Screen states for a community list: nothing to show, loading, a failure with its message, or the
 * loaded communities.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.post.Community

sealed class CommunitiesState {
    object Empty : CommunitiesState()
    object Loading : CommunitiesState()
    data class Error(val error: ErrorMessage) : CommunitiesState()
    data class Data(val communities: List<Community>) : CommunitiesState()
}
