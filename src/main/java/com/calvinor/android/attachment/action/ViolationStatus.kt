/*
 * Matches Validation's cases but is not a GeneratedComponent; Error keeps the violation flag.
 */
package com.calvinor.android.attachment.action

import com.calvinor.android.common2.ErrorMessage

sealed class ViolationStatus {
    object Reset : ViolationStatus()
    object Start : ViolationStatus()
    data class Error(val error: ErrorMessage, val isViolationError: Boolean) : ViolationStatus()
    object Stop : ViolationStatus()
}
