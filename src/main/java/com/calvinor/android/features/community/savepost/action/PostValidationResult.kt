/*
 * Models the outcome of validating a post: valid, pending, cancelled, or an error.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.ErrorMessage

sealed class PostValidationResult {
    object Valid : PostValidationResult()
    object Pending : PostValidationResult()
    object Cancelled : PostValidationResult()
    /**
     * isViolationError separates violation failures from other validation errors.
     */
    data class Error(val error: ErrorMessage, val isViolationError: Boolean) : PostValidationResult()
}
