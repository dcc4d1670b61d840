/*
 * Resolves the configuration list for an organization and owner. It prefers the remote resolver
 * when the feature flag allows it, falls back to the default provider's features, and caches
 * whichever list is chosen.
 */
package com.calvinor.android.features.base.configuration

import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.util.FeatureFlags

internal fun fetchMobileConfigurations(
        organizationId: String,
        ownerId: String,
        mobileConfigurationRemoteDataSource: ProviderResolver,
        mobileConfigurationLocalDataSource: CachedItemStore,
        defaultMobileConfigurationProvider: ProviderFeatureSource
): List<MobileConfiguration> {
    return run {
        var confs: List<MobileConfiguration>? = null
        if (FeatureFlags.isRemoteConfigurationEnabled) {
            mobileConfigurationRemoteDataSource.resolveProvider(organizationId, ownerId)
                    .also {
                        when (it) {
                            is ConfigurationResult.Success -> confs = it.mobileConfigurations
                            is ConfigurationResult.Error -> Unit
                        }
                    }
        }
        // A disabled flag, a remote error or an empty remote list all lead to the defaults. The !!
        // cannot fail, because isNullOrEmpty has already ruled out null.
        if (confs.isNullOrEmpty()) {
            defaultMobileConfigurationProvider.getFeatures()
        } else {
            confs!!
        }
    }.also {
        // Saving happens in every case, so the default features are also written to the cache for
        // these ids.
        mobileConfigurationLocalDataSource.saveItems(organizationId, ownerId, it)
    }
}
