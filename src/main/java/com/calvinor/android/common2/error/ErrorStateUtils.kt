package com.calvinor.android.common2.error

import com.calvinor.android.common2.ErrorMessage

/**
 * The message that an error state shows for a failed result's error text.
 */
fun toErrorMessage(error: String): ErrorMessage = ErrorMessage.fromText(error)

object ErrorStateUtils {

    @JvmStatic
    fun fromError(error: String): ErrorMessage = toErrorMessage(error)
}
