package com.calvinor.android.result

import com.calvinor.android.common2.ErrorMessage

/**
 * Outcome of a load: the loaded value, or the error message that tells why it failed.
 */
sealed class DataResult<out T> {

    data class Success<out T>(val value: T) : DataResult<T>()

    data class Failure(val error: ErrorMessage) : DataResult<Nothing>()
}
