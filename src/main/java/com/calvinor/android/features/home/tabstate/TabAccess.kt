/*
 * Decides whether the owner may see a feature module's tab.
 */
package com.calvinor.android.features.home.tabstate

import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.FeatureModule

fun FeatureModule.canAccess(owner: Owner): Boolean {
    // Four module types are always open. Communities, social advocacy and the user directory
    // depend on the owner's matching flags.
    return when (this) {
        is FeatureModule.AppDirectoriesModule -> true
        is FeatureModule.ChatModule -> true
        is FeatureModule.CommunitiesModule -> owner.hasCommunity
        is FeatureModule.NewsModule -> true
        is FeatureModule.SocialAdvocacyModule -> owner.hasSocialAdvocacy
        is FeatureModule.UserDirectoryModule -> owner.hasUserDirectoryV2
        is FeatureModule.WorkflowModule -> true
    }
}
