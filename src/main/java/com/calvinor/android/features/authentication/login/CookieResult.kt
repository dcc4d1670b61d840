/*
 * Cookie request outcome: either the cookie string or an error message.
 */
package com.calvinor.android.features.authentication.login

sealed class CookieResult {
    data class Success(val cookie: String) : CookieResult()
    data class Error(val errorMsg: String) : CookieResult()
}
