/*
 * Reports each stage of a like change (started, succeeded, failed), and every stage carries the
 * post id and the requested like value.
 */
package com.calvinor.android.features.community.ui.feed.navigation

internal sealed class LikeResult : FeedNavigator {
    data class OnLikeStarted internal constructor(val postId: String, val newValue: Boolean) : LikeResult()
    data class OnLikeSucceed internal constructor(val postId: String, val newValue: Boolean) : LikeResult()
    data class OnLikeFailed internal constructor(val postId: String, val newValue: Boolean, val errorMessage: String) :
        LikeResult()
}
