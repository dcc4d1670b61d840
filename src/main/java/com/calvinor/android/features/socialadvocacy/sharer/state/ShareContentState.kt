package com.calvinor.android.features.socialadvocacy.sharer.state

/**
 * Sealed class representing states of the fields concerning content suggestion to share
 */
sealed class ShareContentState {
    /**
     * The content suggested for the Share is not available yet
     * @param contentId the id of the content to load
     */
    data class NotAvailable(val contentId: String) : ShareContentState()

    /**
     * The content suggested for the Share is available
     * @param shareableContentId Id corresponding to the shareable content being shared
     * @param title Title of the content to be shared
     * @param shareableUrl url of the content
     * @param imageUrlList thumbnail url of the content
     * @param suggestComment ready to use share message
     */
    data class Available(
        val shareableContentId: String,
        val title: String?,
        val shareableUrl: String?,
        val imageUrlList: List<String>?,
        val suggestComment: String?,
    ) : ShareContentState()
}
