/*
 * Outcome of loading an owner: the owner organization on success, or an error message.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OwnerOrganization

sealed class OwnerResult {
    data class Success(val ownerOrganization: OwnerOrganization) : OwnerResult()
    data class Error(val errorMsg: String) : OwnerResult()
}
