/*
 * Two optional link strings, one for how-to-login and one for password recovery.
 */
package com.calvinor.android.features.base.model

data class MobileLoginConfiguration(
    val linkDocHowToLogin: String?,
    val linkDocPasswordRecover: String?
)
