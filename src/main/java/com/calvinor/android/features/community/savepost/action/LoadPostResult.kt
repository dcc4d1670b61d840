/*
 * Models the states of loading a post: idle, loading, loaded with a Post, or failed with an
 * ErrorMessage.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.post.Post

sealed class LoadPostResult {
    data class Loaded(val postData: Post) : LoadPostResult() {
        /**
         * Logs under the label Data, not Loaded, so search logs for Data(postData=...).
         */
        override fun toString(): String = "Data(postData=$postData)"
    }

    data class Failed(val error: ErrorMessage) : LoadPostResult() {
        override fun toString(): String = "Error(error=$error)"
    }

    object Loading : LoadPostResult()
    object Idle : LoadPostResult()
}
