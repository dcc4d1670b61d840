/*
 * Wraps either a ChatOwnerParam on success or an error message string.
 */
package com.calvinor.android.chat.model

sealed class ChatOwnerResult {
    data class Success(val ownerParam: ChatOwnerParam) : ChatOwnerResult()
    data class Error(val errorMsg: String) : ChatOwnerResult()
}
