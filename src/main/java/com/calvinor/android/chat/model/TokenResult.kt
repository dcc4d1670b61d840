/*
 * Holds either a chat token string or an error message text.
 */
package com.calvinor.android.chat.model

sealed class TokenResult {
    data class Error(val errorMsg: String) : TokenResult()
    data class Success(val chatToken: String) : TokenResult()
}
