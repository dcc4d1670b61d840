package com.calvinor.android.features.content.blocks

/**
 * Sealed hierarcy for content like feature
 */
sealed class ContentLikeAction {
    /**
     * Notify to update content like
     * @param newLikeState new like state
     */
    data class UpdateLikeContent(val newLikeState: Boolean) : ContentLikeAction()

    /**
     * Notify to clear like content
     */
    object ClearLike : ContentLikeAction()
}
