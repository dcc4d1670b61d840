/*
 * Models a share outcome as either an error message or the content that was shared.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

sealed class ShareResult {
    data class Error(val errorMsg: String) : ShareResult()
    data class Success(val shareableContent: ShareableContent) : ShareResult()
}
