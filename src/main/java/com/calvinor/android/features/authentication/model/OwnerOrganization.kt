/*
 * Describes an organization: feature flags, terms setting, instances, languages, customization and
 * social network data. The instance list is resolved once, when the object is built, rather than
 * on each read.
 */
package com.calvinor.android.features.authentication.model

import com.calvinor.android.features.base.model.Customization
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.base.model.SocialNetworkCapability
import com.calvinor.android.features.base.model.SocialNetworkSetting

data class OwnerOrganization(
    val id: String,
    val availableLangs: List<String>?,
    val customization: Customization?,
    val defaultInstanceId: String?,
    val features: List<FeatureFlag>,
    val hasTermsAndConditions: Boolean,
    val mobileInstanceIds: List<String>?,
    val mobileSearchInstanceIds: List<String>?,
    val name: String,
    val slug: String?,
    val socialNetworkCapabilities: List<SocialNetworkCapability>,
    val socialNetworkSettings: List<SocialNetworkSetting>,
    val websiteUrls: List<String>?
) {

    // Falls back to the default instance when no mobile instances are set.
    val instanceIds: List<String> =
        when {
            // A null or empty mobile list yields only the default id, so a null list with default
            // "a" gives ["a"]; with no default either, the result is empty.
            mobileInstanceIds == null || mobileInstanceIds.isEmpty() ->
                defaultInstanceId?.let { listOf(it) } ?: emptyList()
            else ->
                mobileInstanceIds
        }

}
