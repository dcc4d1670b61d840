/*
 * Loads the mobile configuration list bundled with the app from a raw JSON resource and maps each
 * item to a model.
 */
package com.calvinor.android.features.authentication.account

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.base.mapping.toModelMobileConfiguration
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.http.model.response.ApiMobileConfigurationListResponse
import com.calvinor.android.json.fromJson

/**
 * Retrieve the [MobileConfiguration] provided with the application.
 */
class DefaultConfigurationSource(private val context: Context) : ProviderFeatureSource {

    /**
     * Returns an empty list when the resource can't be read, when parsing yields null, or when
     * items is null. Otherwise the items are mapped in order.
     */
    override fun getFeatures(): List<MobileConfiguration> {
        val resources = context.resources
        // readRawResource returns null after an IOException, which leads to the empty-list branch.
        val folder = readRawResource(resources, R.raw.default_mobile_configuration)
        return if (folder != null) {
            val response = folder.fromJson(ApiMobileConfigurationListResponse::class.java)
            response?.items?.map { it.toModelMobileConfiguration() } ?: emptyList()
        } else {
            emptyList()
        }
    }
}
