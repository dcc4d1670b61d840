package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.features.community.post.VoteDirection

/**
 * Actions linked to post voting
 */
sealed class VoteAction : FeedNavigator {
    /**
     * Performs voting a content
     */
    data class OnVoteStarted(val postId: String, val vote: VoteDirection) : VoteAction()

    /**
     * Updates vote status
     */
    data class OnVoteSucceed(val postId: String, val vote: VoteDirection) : VoteAction()

    /**
     * Show that the operation failed
     */
    data class OnVoteFailed(val postId: String, val vote: VoteDirection, val errorMessage: String) : VoteAction()
}
