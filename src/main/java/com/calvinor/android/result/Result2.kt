package com.calvinor.android.result

import com.calvinor.android.common2.ErrorMessage

/**
 * Outcome of a load: the loaded value, or the error message that tells why it failed.
 */
sealed class Result2<out T> {

    data class Success<out T>(val value: T) : Result2<T>()

    data class Failure(val error: ErrorMessage) : Result2<Nothing>()
}
