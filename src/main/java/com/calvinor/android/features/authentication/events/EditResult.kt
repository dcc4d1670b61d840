package com.calvinor.android.features.authentication.events

import com.calvinor.android.common2.ErrorMessage

/**
 * Outcome of an edit step, with EditFailure carrying validity and an optional error message.
 */
sealed class EditResult {

    object EditSuccess : EditResult()

    object EditCleared : EditResult()

    data class EditFailure(val isValid: Boolean, val error: ErrorMessage?) : EditResult()
}
