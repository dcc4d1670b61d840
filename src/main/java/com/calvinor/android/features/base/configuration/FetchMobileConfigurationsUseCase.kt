/*
 * Produces the list of mobile configurations for the current owner, from the cache or from the
 * remote resolver depending on a feature flag. run first requires an owner. With remote
 * configuration disabled, it returns the cached list as it is. With it enabled, it calls
 * fetchFromRemoteOrLocal, writes a successful result back to the cache under the owner's ids and
 * then reports it. Remote errors become ErrorMessage values and are reported without touching the
 * cache.
 */
package com.calvinor.android.features.base.configuration

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.result.DataResult
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.util.FeatureFlags

class FetchMobileConfigurationsUseCase(
    ownerLocalDataSource: SocialNetworkViewModel,
    mobileConfigurationRemoteDataSource: ProviderResolver,
    mobileConfigurationLocalDataSource: CachedItemStore
) : BaseTask<FetchMobileConfigurationsUseCase.RequestValues, FetchMobileConfigurationsUseCase.ResponseValue, ErrorMessage>(
    RequestValues
) {

    private val ownerDataSource = ownerLocalDataSource

    private val remoteDataSource = mobileConfigurationRemoteDataSource

    private val localDataSource = mobileConfigurationLocalDataSource

    override fun run(requestValues: RequestValues) {
        val owner = ownerDataSource.state
        if (owner == null) {
            notifyError(
                ErrorMessage.of("No owner available")
            )
            return
        }

        // With the flag off, the cached list is reported even when it is empty, and nothing is
        // saved.
        if (!FeatureFlags.isRemoteConfigurationEnabled) {
            val mobileConfigurations = localDataSource.getItems(
                owner.organization.id,
                owner.account.id
            )

            val responseValue = ResponseValue(mobileConfigurations)
            notifySuccess(responseValue)
            return
        }

        val mobileConfigurationsResult = fetchFromRemoteOrLocal(owner)
        if (mobileConfigurationsResult is DataResult.Success) {
            // The cache is written before success is reported, under the same organization and
            // account ids used for reading.
            localDataSource.saveItems(
                owner.organization.id,
                owner.account.id,
                mobileConfigurationsResult.value
            )
            val responseValue = ResponseValue(mobileConfigurationsResult.value)
            notifySuccess(responseValue)
        } else if (mobileConfigurationsResult is DataResult.Failure) {
            notifyError(mobileConfigurationsResult.error)
        }
    }

    /**
     * Consults only the remote resolver and converts its outcome. ConfigurationResult.Success maps
     * to DataResult.Success with the same list, and the error text of ConfigurationResult.Error is
     * wrapped in an ErrorMessage inside DataResult.Failure. No local fallback happens here.
     */
    private fun fetchFromRemoteOrLocal(owner: Owner): DataResult<List<MobileConfiguration>> {
        val configurationResult = remoteDataSource.resolveProvider(owner.organization.id, owner.account.id)

        return when (configurationResult) {
            is ConfigurationResult.Success -> DataResult.Success(configurationResult.mobileConfigurations)
            is ConfigurationResult.Error -> DataResult.Failure(ErrorMessage.of(configurationResult.error))
        }
    }

    object RequestValues : BaseTask.RequestValues

    data class ResponseValue(
        val mobileConfigurations: List<MobileConfiguration>
    ) : BaseTask.ResponseValues
}
