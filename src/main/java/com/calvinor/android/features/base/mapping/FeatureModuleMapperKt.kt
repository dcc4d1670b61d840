/*
 * Converts feature modules between the business model and the database form, in both directions.
 * Writing, the module's subtype picks a DbFeatureModuleType, and only chat and workflow also store
 * their string settings as a keyed map in DbFeatureModuleAdditionalData. Reading, the stored type
 * picks the subtype and the same map keys are read back, so the key strings in the writer and
 * reader helpers must stay identical. A stored module with a null type, or a chat or workflow
 * module with no additional data, reads back as null, and the explore and configuration mappers
 * drop those with mapNotNull.
 */
package com.calvinor.android.features.base.mapping

import androidx.annotation.VisibleForTesting
import com.calvinor.android.database.model.toDbLocalizedValue
import com.calvinor.android.database.model.toModelLocalizedValue
import com.calvinor.android.features.base.model.ChatConfiguration
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.FeatureModule.AppDirectoriesModule
import com.calvinor.android.features.base.model.FeatureModule.ChatModule
import com.calvinor.android.features.base.model.FeatureModule.CommunitiesModule
import com.calvinor.android.features.base.model.FeatureModule.NewsModule
import com.calvinor.android.features.base.model.FeatureModule.SocialAdvocacyModule
import com.calvinor.android.features.base.model.FeatureModule.UserDirectoryModule
import com.calvinor.android.features.base.model.FeatureModule.WorkflowModule
import com.calvinor.android.features.base.model.WorkflowConfiguration
import com.calvinor.android.features.core.data.model.DbFeatureModule
import com.calvinor.android.features.core.data.model.DbFeatureModuleAdditionalData
import com.calvinor.android.features.core.data.model.DbFeatureModuleType

/**
 * Converts a business [FeatureModule] to a [DbFeatureModule].
 */
@VisibleForTesting
internal fun FeatureModule.toDbFeatureModule(): DbFeatureModule {
    // With no else branch, this when compiles only while it covers every FeatureModule subtype, so
    // adding a subtype forces a type to be chosen here.
    val type = when(this) {
        is AppDirectoriesModule -> DbFeatureModuleType.APP_DIRECTORIES
        is ChatModule -> DbFeatureModuleType.CHAT
        is CommunitiesModule -> DbFeatureModuleType.COMMUNITIES
        is NewsModule -> DbFeatureModuleType.NEWS
        is SocialAdvocacyModule -> DbFeatureModuleType.SOCIAL_ADVOCACY
        is UserDirectoryModule -> DbFeatureModuleType.USER_DIRECTORY
        is WorkflowModule -> DbFeatureModuleType.WORKFLOW
    }

    // Only chat and workflow have settings to keep; every other type stores null additional data.
    val additionalData = when(this) {
        is AppDirectoriesModule -> null
        is ChatModule -> configuration.toDbApiKeyAdditionalData()
        is CommunitiesModule -> null
        is NewsModule -> null
        is SocialAdvocacyModule -> null
        is UserDirectoryModule -> null
        is WorkflowModule -> configuration.toDbWorkflowAdditionalData()
    }

    // iconRes is written here, but the reverse mapping below never reads it back.
    return DbFeatureModule(displayName.toDbLocalizedValue(), iconRes, type, additionalData)
}

/**
 * Converts a [WorkflowConfiguration] to a [DbFeatureModuleAdditionalData] configuration.
 */
private fun WorkflowConfiguration.toDbWorkflowAdditionalData() = DbFeatureModuleAdditionalData(
    configuration = linkedMapOf(
        "assignedWorkflowUrl" to assignedWorkflowUrl,
        "createdWorkflowUrl" to createdWorkflowUrl,
        "detailsWorkflowUrl" to detailsWorkflowUrl
    )
)

/**
 * Converts a [ChatConfiguration] to a [DbFeatureModuleAdditionalData] configuration.
 */
private fun ChatConfiguration.toDbApiKeyAdditionalData() = DbFeatureModuleAdditionalData(
    configuration = linkedMapOf("apiKey" to apiKey)
)

/**
 * Converts a [DbFeatureModule] to a business [FeatureModule].
 */
@VisibleForTesting
internal fun DbFeatureModule.toModelFeatureModule() =
    when(type) {
        // The when covers every stored type plus null, because the stored type is nullable.
        DbFeatureModuleType.APP_DIRECTORIES -> AppDirectoriesModule(displayName.toModelLocalizedValue())
        DbFeatureModuleType.CHAT -> {
            // No additional data drops the chat module as null, but additional data without an
            // apiKey entry makes the !! in the helper throw a NullPointerException instead.
            val configuration = additionalData?.toModelApiKeyConfiguration()
            if(configuration != null) {
                ChatModule(displayName.toModelLocalizedValue(), configuration)
            } else {
                null
            }
        }
        DbFeatureModuleType.COMMUNITIES -> CommunitiesModule(displayName.toModelLocalizedValue())
        DbFeatureModuleType.NEWS -> NewsModule(displayName.toModelLocalizedValue())
        DbFeatureModuleType.SOCIAL_ADVOCACY -> SocialAdvocacyModule(displayName.toModelLocalizedValue())
        DbFeatureModuleType.USER_DIRECTORY -> UserDirectoryModule(displayName.toModelLocalizedValue())
        DbFeatureModuleType.WORKFLOW -> {
            // All three URL keys must be present; if any is missing, the !! in the helper throws
            // rather than returning null.
            val configuration = additionalData?.toModelWorkflowConfiguration()
            if(configuration != null) {
                WorkflowModule(displayName.toModelLocalizedValue(), configuration)
            } else {
                null
            }
        }
        // A row with no type maps to no module.
        null -> null
    }

/**
 * Converts a [DbFeatureModuleAdditionalData] to [WorkflowConfiguration] business model.
 */
private fun DbFeatureModuleAdditionalData.toModelWorkflowConfiguration() = WorkflowConfiguration(
    assignedWorkflowUrl = configuration?.get("assignedWorkflowUrl")!!,
    createdWorkflowUrl = configuration?.get("createdWorkflowUrl")!!,
    detailsWorkflowUrl = configuration?.get("detailsWorkflowUrl")!!
)

/**
 * Converts a [DbFeatureModuleAdditionalData] to [ChatConfiguration] business model.
 */
private fun DbFeatureModuleAdditionalData.toModelApiKeyConfiguration() = ChatConfiguration(
    apiKey = configuration?.get("apiKey")!!
)
