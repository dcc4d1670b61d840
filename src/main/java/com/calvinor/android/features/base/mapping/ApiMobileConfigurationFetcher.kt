/*
 * Fetches mobile configurations from the REST API for an organization and owner, and turns every
 * outcome into a ConfigurationResult. The request is a blocking call on the caller's thread.
 */
package com.calvinor.android.features.base.mapping

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.base.configuration.ConfigurationResult
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.http.model.request.MobileConfigurationRequest
import java.io.IOException

class ApiMobileConfigurationFetcher(
        private val apiClient: RestApiService,
        private val context: Context
) : ProviderResolver {

    override fun resolveProvider(organizationId: String, ownerId: String): ConfigurationResult {
        return try {
            val request = MobileConfigurationRequest(organizationId, ownerId)
            val response = apiClient.getMobileConfiguration(request)
            // A successful response with a missing or empty item list takes the error branch, so
            // Success never carries an empty list.
            if (response.isSuccessful && response.body()?.items.isNullOrEmpty().not()) {
                // The body is read a second time here, and the elvis fallback only applies if that
                // second read yields null.
                val mobileConfigurations = response.body()?.items?.map { it.toModelMobileConfiguration() }
                        ?: emptyList()
                ConfigurationResult.Success(mobileConfigurations)
            } else {
                val errorMessage = response.errorMessage(context)
                ConfigurationResult.Error(errorMessage)
            }
        } catch (e: IOException) {
            ConfigurationResult.Error(context.getString(R.string.ui_error_network))
        }
    }
}
