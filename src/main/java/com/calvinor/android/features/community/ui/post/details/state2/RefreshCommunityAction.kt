/*
 * Carries a PostDetailsEvent into the store as a dispatchable action.
 */
package com.calvinor.android.features.community.ui.post.details.state2

data class RefreshCommunityAction(
    val action: PostDetailsEvent
) : PostDetailsComponentBase
