/*
 * Runs fetchMobileConfigurations for one organization and owner pair, passing it the remote
 * resolver, the cached store and the default provider in that order, then reports the returned
 * list as success. How remote, cache and default are combined is decided inside that function.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.base.configuration.CachedItemStore
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.base.configuration.fetchMobileConfigurations
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class MobileConfigurationUseCase(requestValues: MobileConfigurationRequest,
                                 mobileConfigurationRemoteDataSource: ProviderResolver,
                                 mobileConfigurationLocalDataSource: CachedItemStore,
                                 defaultMobileConfigurationProvider: ProviderFeatureSource) :
        SimpleTask<MobileConfigurationUseCase.MobileConfigurationRequest, MobileConfigurationUseCase.MobileConfigurationResponse>(
                requestValues) {

    private val mobileConfigurationRemote: ProviderResolver = mobileConfigurationRemoteDataSource
    private val mobileConfigurationLocal: CachedItemStore = mobileConfigurationLocalDataSource
    private val defaultProvider: ProviderFeatureSource = defaultMobileConfigurationProvider

    /**
     * There is no error branch, so every normal return is reported as success. Any exception
     * thrown by fetchMobileConfigurations propagates out of run.
     */
    override fun run(requestValues: MobileConfigurationRequest) {
        val list = fetchMobileConfigurations(
            requestValues.organizationId,
            requestValues.ownerId,
            mobileConfigurationRemote,
            mobileConfigurationLocal,
            defaultProvider)
        notifySuccess(MobileConfigurationResponse(list))
    }

    /**
     * Both ids are forwarded unchanged, organization first, then owner.
     */
    data class MobileConfigurationRequest(val organizationId: String,
                             val ownerId: String) : SimpleTask.SimpleRequestValues

    data class MobileConfigurationResponse(val mobileConfigurations: List<MobileConfiguration>) :
            BaseTask.ResponseValues
}
