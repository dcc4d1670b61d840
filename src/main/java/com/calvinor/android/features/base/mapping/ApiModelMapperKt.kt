/*
 * Converts network mobile-configuration responses into business models: the configuration maps its
 * main modules and optional explore module, and the explore module maps its secondary modules,
 * both through the per-module mapper at the end. Each API module is read as one variant chosen
 * from whichever field is set. A module with none of them set maps to null, and mapNotNull drops
 * it from the list, so unrecognised modules vanish instead of failing the whole configuration.
 */
package com.calvinor.android.features.base.mapping

import androidx.annotation.VisibleForTesting
import com.calvinor.android.common2.toModel
import com.calvinor.android.features.base.model.ChatConfiguration
import com.calvinor.android.features.base.model.ExploreModule
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.FeatureModule.AppDirectoriesModule
import com.calvinor.android.features.base.model.FeatureModule.ChatModule
import com.calvinor.android.features.base.model.FeatureModule.CommunitiesModule
import com.calvinor.android.features.base.model.FeatureModule.NewsModule
import com.calvinor.android.features.base.model.FeatureModule.SocialAdvocacyModule
import com.calvinor.android.features.base.model.FeatureModule.UserDirectoryModule
import com.calvinor.android.features.base.model.FeatureModule.WorkflowModule
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.features.base.model.WorkflowConfiguration
import com.calvinor.android.http.model.ApiExploreModule
import com.calvinor.android.http.model.ApiFeatureModule
import com.calvinor.android.http.model.ApiMobileConfiguration

/**
 * Mapper extension method.
 */
@VisibleForTesting
internal fun ApiMobileConfiguration.toModelMobileConfiguration() =
    MobileConfiguration(id, name, priority, mainModules.mapNotNull { it.toModelFeatureModule() }, exploreModule?.toModelExploreModule())

/**
 * Mapper extension method.
 */
@VisibleForTesting
internal fun ApiExploreModule.toModelExploreModule() =
    ExploreModule(displayName.toModel(), isSearchEnabled, isStaticNavigationEnabled, secondaryModules.mapNotNull { it.toModelFeatureModule() })

/**
 * Mapper extension method.
 */
@VisibleForTesting
internal fun ApiFeatureModule.toModelFeatureModule(): FeatureModule? {
    // Copying each property into a local val lets the when branches below smart-cast it to
    // non-null and read its fields without further null checks.
    val appDirectories = appDirectories
    val chat = chat
    val communities = communities
    val news = news
    val socialAdvocacy = socialAdvocacy
    val userDirectory = userDirectory
    val worflow = workflow

    // The branch order sets precedence: if several fields are set, only the first listed is used,
    // e.g. chat and news both set gives a ChatModule and the news part is ignored.
    return when {
        appDirectories != null -> AppDirectoriesModule(displayName = appDirectories.displayName.toModel())
        // The chat api key is carried into the business ChatConfiguration unchanged.
        chat != null -> ChatModule(
            displayName = chat.displayName.toModel(),
            configuration = ChatConfiguration(
                apiKey = chat.apiKey
            )
        )
        communities != null -> CommunitiesModule(displayName = communities.displayName.toModel())
        news != null -> NewsModule(displayName = news.displayName.toModel())
        socialAdvocacy != null -> SocialAdvocacyModule(displayName = socialAdvocacy.displayName.toModel())
        userDirectory != null -> UserDirectoryModule(displayName = userDirectory.displayName.toModel())
        // All three workflow URLs are copied as they are into WorkflowConfiguration.
        worflow != null -> WorkflowModule(
            displayName = worflow.displayName.toModel(),
            configuration = WorkflowConfiguration(
                assignedWorkflowUrl = worflow.assignedWorkflowUrl,
                createdWorkflowUrl = worflow.createdWorkflowUrl,
                detailsWorkflowUrl = worflow.detailsWorkflowUrl
            )
        )
        else -> null
    }
}
