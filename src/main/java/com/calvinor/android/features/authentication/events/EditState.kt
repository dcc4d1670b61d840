/*
 * Edit screen states: idle, email entry with a validity flag and an optional first-sign-in link,
 * and password entry with validity and an optional error.
 */
package com.calvinor.android.features.authentication.events

import com.calvinor.android.common2.ErrorMessage

sealed class EditState {

    object EditIdle : EditState()

    data class EditEmail(
        val isValid: Boolean = false,
        val firstSignInLink: String? = null,
    ) : EditState()

    data class EditPassword(
        val isValid: Boolean,
        val error: ErrorMessage?,
    ) : EditState()
}
