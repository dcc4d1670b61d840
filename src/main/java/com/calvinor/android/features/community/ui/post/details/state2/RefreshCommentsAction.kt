/*
 * Wraps a PostDetailsEvent so the store can dispatch it as an action.
 */
package com.calvinor.android.features.community.ui.post.details.state2

data class RefreshCommentsAction(
    val action: PostDetailsEvent
) : PostDetailsComponentBase
