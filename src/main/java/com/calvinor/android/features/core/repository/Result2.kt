package com.calvinor.android.features.core.repository

import com.calvinor.android.features.core.instance.Instance

/**
 * Outcome of fetching the instances from the backend: the instances, or the error message.
 */
sealed class Result2 {
    data class Success(val instances: List<Instance>) : Result2()
    data class Error(val errorMsg: String) : Result2()
}
