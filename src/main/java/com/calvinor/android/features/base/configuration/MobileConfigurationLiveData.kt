/*
 * Picks the first module of a given type out of each emitted configuration.
 */
package com.calvinor.android.features.base.configuration

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.MobileConfiguration

fun <T : FeatureModule> liveDataOfType(clazz: Class<T>, mobileConfigurationLiveData: LiveData<MobileConfiguration>): LiveData<T?> {
    // Main modules are searched first and then the explore module's secondary modules. The result
    // is null when neither list has a match or when exploreModule or secondaryModules is null.
    return mobileConfigurationLiveData.map { configuration ->
        configuration.mainModules.filterIsInstance(clazz).firstOrNull()
                ?: configuration.exploreModule?.secondaryModules?.filterIsInstance(clazz)?.firstOrNull()
    }
}
