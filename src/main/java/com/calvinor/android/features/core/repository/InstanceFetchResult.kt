package com.calvinor.android.features.core.repository

import com.calvinor.android.features.core.instance.Instance

/**
 * Outcome of fetching the instances from the backend: the instances, or the error message.
 */
sealed class InstanceFetchResult {
    data class Success(val instances: List<Instance>) : InstanceFetchResult()
    data class Error(val errorMsg: String) : InstanceFetchResult()
}
