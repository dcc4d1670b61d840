package com.calvinor.android.common2

/**
 * States that represents the status of an action result.
 */
sealed class ResultStatus() {

    /**
     * Status with no result yet, distinct from an error or a ready result.
     */
    object EmptyStatus : ResultStatus()
    data class ErrorStatus(val errorMessage: String) : ResultStatus() {
        override fun toString(): String = "Error(errorMessage=$errorMessage)"
    }
    object ReadyStatus : ResultStatus()
}
