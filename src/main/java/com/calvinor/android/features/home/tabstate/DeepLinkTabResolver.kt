/*
 * Turns a deep link URL into the label of the home tab it should open, or null when it names no
 * tab.
 */
package com.calvinor.android.features.home.tabstate

import android.content.Context
import android.net.Uri
import com.clarins.inside.android.R
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.util.OwnerCrashReporter

class DeepLinkTabResolver(private val context: Context) {

    /**
     * Find the corresponding TabId to the deeplink url
     */
    fun resolveDeepLinkTab(mobileConfiguration: MobileConfiguration, url: String): String? {
        val uri = Uri.parse(url)
        val hostName = uri.host

        // The host is compared with string resources at call time. A URL with no host gives null,
        // which matches none of them and lands in the else branch.
        val tab = when (hostName) {
            context.resources.getString(R.string.urlScheme_host_home) -> null
            // Uses the first news module among the main modules; with none, or no feature, the
            // result is null.
            context.resources.getString(R.string.urlScheme_host_news) -> mobileConfiguration.mainModules
                .filterIsInstance<FeatureModule.NewsModule>()
                .firstOrNull()
                ?.feature
                ?.label
            // Search links resolve only when the explore module exists and has search enabled.
            context.resources.getString(R.string.urlScheme_host_search) -> mobileConfiguration.exploreModule
                ?.takeIf { it.isSearchEnabled }
                ?.feature
                ?.label
            else -> {
                OwnerCrashReporter.logMessage("Unknown Url opened the app : $url")
                null
            }
        }

        return tab
    }
}
