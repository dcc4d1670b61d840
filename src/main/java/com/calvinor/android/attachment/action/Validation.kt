/*
 * Validation events as GeneratedComponent subtypes; a failure carries an ErrorMessage.
 */
package com.calvinor.android.attachment.action

import com.calvinor.android.common2.ErrorMessage

sealed class Validation : GeneratedComponent {

    object Start : Validation()
    object Stop : Validation()

    /**
     * isViolation separates violation failures from other errors.
     */
    data class OnFailed(val error: ErrorMessage, val isViolation: Boolean) : Validation()

    object Reset : Validation()
}
