/*
 * Either Idle, or an Error with a message and an isViolation flag that defaults to false.
 */
package com.calvinor.android.common2

sealed class ErrorState {
    object Idle : ErrorState()
    data class Error @JvmOverloads constructor(val errorMsg: String, val isViolation: Boolean = false) : ErrorState()
}
