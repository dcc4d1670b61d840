/*
 * Gathers the mobile configuration operations for the current owner behind one entry point. It
 * exposes a LiveData that follows both the owner and the cache. It starts the local read and the
 * remote fetch use cases on separate task handlers. It also offers a direct call that resolves
 * configurations with a fallback to the default provider and stores the result.
 */
package com.calvinor.android.features.base.configuration

import androidx.lifecycle.switchMap
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.result.DataResult
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.TaskHandler

class MobileConfigurationRepository(
    ownerLocalDataSource: SocialNetworkViewModel,
    mobileConfigurationRemoteDataSource: ProviderResolver,
    mobileConfigurationLocalDataSource: CachedItemStore,
    defaultMobileConfigurationProvider: ProviderFeatureSource,
    localTaskHandler: TaskHandler,
    remoteTaskHandler: TaskHandler
) {

    private val ownerDataSource = ownerLocalDataSource

    private val remoteDataSource = mobileConfigurationRemoteDataSource

    private val localDataSource = mobileConfigurationLocalDataSource

    private val defaultProvider = defaultMobileConfigurationProvider

    private val localTaskHandlerField = localTaskHandler

    private val remoteTaskHandlerField = remoteTaskHandler

    /**
     * switchMap subscribes to the cache again whenever the owner changes. When there is no owner
     * it returns null, which leaves no source, so no new values arrive until an owner appears.
     */
    val mobileConfigurationLiveData = ownerDataSource.stateLiveData.switchMap {
        if (it == null) null else localDataSource.observeItems(it.organization.id, it.account.id)
    }

    fun fetchLocalMobileConfiguration(
        callback: BaseTask.Callback<
            FetchMobileConfigurationUseCase.ResponseValue,
            ErrorMessage>
    ) {
        FetchMobileConfigurationUseCase(
            ownerLocalDataSource = ownerDataSource,
            mobileConfigurationLocalDataSource = localDataSource
        )
            .also { localTaskHandlerField.execute(it, callback) }
    }

    fun fetchRemoteMobileConfigurations(
        callback: BaseTask.Callback<
            FetchMobileConfigurationsUseCase.ResponseValue,
            ErrorMessage>
    ) {
        FetchMobileConfigurationsUseCase(
            ownerLocalDataSource = ownerDataSource,
            mobileConfigurationRemoteDataSource = remoteDataSource,
            mobileConfigurationLocalDataSource = localDataSource
        )
            .also { remoteTaskHandlerField.execute(it, callback) }
    }

    /**
     * Runs in the caller rather than through a task handler, and takes the ids as arguments
     * instead of reading the owner. It returns Success whenever fetchMobileConfigurations returns,
     * because that function falls back to the defaults rather than failing.
     */
    fun loadMobileConfigurations(organizationId: String, ownerId: String): DataResult<List<MobileConfiguration>> {

        return fetchMobileConfigurations(organizationId, ownerId, remoteDataSource, localDataSource, defaultProvider).let {
            return DataResult.Success(it)
        }
    }
}
