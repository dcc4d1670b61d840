/*
 * Looks up the cached mobile configuration for the current owner and reports it through the task
 * callbacks. run reads the owner from the shared state holder and uses its organization and
 * account ids as the cache key. It reports an error when there is no owner or no usable entry;
 * otherwise it wraps the configuration in ResponseValue.
 */
package com.calvinor.android.features.base.configuration

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.usecase.BaseTask

class FetchMobileConfigurationUseCase(
    ownerLocalDataSource: SocialNetworkViewModel,
    mobileConfigurationLocalDataSource: CachedItemStore
) : BaseTask<FetchMobileConfigurationUseCase.RequestValues, FetchMobileConfigurationUseCase.ResponseValue, ErrorMessage>(
    RequestValues
) {

    private val ownerDataSource = ownerLocalDataSource

    private val mobileConfigurationDataSource = mobileConfigurationLocalDataSource

    override fun run(requestValues: RequestValues) {
        val owner = ownerDataSource.state
        // Stops before the lookup, because the owner's ids form the cache key.
        if (owner == null) {
            notifyError(
                ErrorMessage.of("No owner available")
            )
            return
        }

        val mobileConfiguration = mobileConfigurationDataSource.getItem(
            owner.organization.id,
            owner.account.id
        )

        // An entry whose mainModules list is empty counts the same as no entry, so success always
        // carries at least one main module.
        if (mobileConfiguration == null || mobileConfiguration.mainModules.isEmpty()) {
            notifyError(ErrorMessage.of("No mobile configuration available, contact your administrator"))
        } else {
            val responseValue = ResponseValue(mobileConfiguration = mobileConfiguration)
            notifySuccess(responseValue)
        }
    }

    object RequestValues : BaseTask.RequestValues

    data class ResponseValue(
        val mobileConfiguration: MobileConfiguration
    ) : BaseTask.ResponseValues
}
