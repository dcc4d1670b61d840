/*
 * Outcome of a customer settings lookup: the customer together with its owner organization on
 * success, or an error message.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.model.Customer

sealed class CustomerSettingsResult() {
    data class Success(val organization : Customer,
                       val ownerOrganization: OwnerOrganization
    ) : CustomerSettingsResult()
    data class Error(val errorMsg : String) : CustomerSettingsResult()
}
