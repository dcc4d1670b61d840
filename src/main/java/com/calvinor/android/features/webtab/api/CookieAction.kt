/*
 * Cookie fetch actions: started, succeeded with the cookie, or failed with an error.
 */
package com.calvinor.android.features.webtab.api

sealed class CookieAction : WebTabEntryPoint {

    object Loading : CookieAction()
    data class Succeed(val cookie: String) : CookieAction()
    data class Failed(val error: String) : CookieAction()
}
