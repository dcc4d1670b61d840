/*
 * Closed set of post-details lifecycle events that also serve as PostDetailsComponentBase values;
 * only the failure case carries data, an ErrorMessage.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common2.ErrorMessage

sealed class PostDetailsEvent : PostDetailsComponentBase {
    object Loading : PostDetailsEvent()
    data class OnFailed(val message: ErrorMessage) : PostDetailsEvent()
    object Completed : PostDetailsEvent()
    object Cancelled : PostDetailsEvent()
}
