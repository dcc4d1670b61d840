package com.calvinor.android.auth.state

import com.calvinor.android.common2.ErrorMessage

/**
 * The web session cookie that the workflow pages are opened with.
 */
sealed class CookieState {
    object Idle : CookieState()
    data class Success(val cookie: String) : CookieState()
    data class Error(val errorMessage: ErrorMessage) : CookieState()
}
