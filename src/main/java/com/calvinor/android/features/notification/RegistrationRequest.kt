/*
 * Two kinds of work: register, or unregister carrying a token and cell URL.
 */
package com.calvinor.android.features.notification

sealed class RegistrationRequest {
    object Register : RegistrationRequest()
    data class Unregister(val token: String, val cellUrl: String) : RegistrationRequest()
}
