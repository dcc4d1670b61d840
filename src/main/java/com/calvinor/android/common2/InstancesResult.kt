/*
 * Outcome of loading instances: either the list of ApiInstance values or an error message.
 */
package com.calvinor.android.common2

import com.calvinor.android.features.core.data.model.ApiInstance

sealed class InstancesResult {
    data class Success(
        val instances: List<ApiInstance>
    ) : InstancesResult()

    data class Error(val errorMsg: String) : InstancesResult()
}
