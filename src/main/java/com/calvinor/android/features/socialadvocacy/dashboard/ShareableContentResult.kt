/*
 * Three-way outcome of loading shareable content: Empty, an Error with a message, or Data wrapping
 * a ShareableContent.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

sealed class ShareableContentResult {
    object Empty : ShareableContentResult()
    data class Error(val errorMessage: String) : ShareableContentResult()
    data class Data(val shareableContent: ShareableContent) : ShareableContentResult()
}
