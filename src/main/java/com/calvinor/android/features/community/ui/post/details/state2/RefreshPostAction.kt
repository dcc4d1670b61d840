/*
 * Wraps a PostDetailsEvent so it can travel through the store as an action.
 */
package com.calvinor.android.features.community.ui.post.details.state2

data class RefreshPostAction(
    val action: PostDetailsEvent
): PostDetailsComponentBase
