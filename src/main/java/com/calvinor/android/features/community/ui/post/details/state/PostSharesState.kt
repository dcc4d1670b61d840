/*
 * Carries post shares as a Data list or Empty; Data's list may itself be empty.
 */
package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.features.community.post.PostShare

sealed class PostSharesState {
    data class Data(val postShares: List<PostShare>) : PostSharesState()
    object Empty : PostSharesState()
}
