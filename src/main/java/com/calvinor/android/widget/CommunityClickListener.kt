package com.calvinor.android.widget

/**
 * Told when the shared-communities count of a post is clicked, with the post's id.
 */
interface CommunityClickListener {
    fun onCommunityClicked(postId: String)
}
