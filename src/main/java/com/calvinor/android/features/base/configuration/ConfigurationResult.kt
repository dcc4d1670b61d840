/*
 * Wraps a configuration lookup's outcome as either a list of mobile configurations or an error
 * text.
 */
package com.calvinor.android.features.base.configuration

import com.calvinor.android.features.base.model.MobileConfiguration

sealed class ConfigurationResult {
    data class Success(val mobileConfigurations: List<MobileConfiguration>) : ConfigurationResult()
    data class Error(val error: String) : ConfigurationResult()
}
