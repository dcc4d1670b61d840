/*
 * Models each feature module kind as a sealed hierarchy, so a `when` over FeatureModule can be
 * exhaustive without an else branch. Each subclass takes only its display label (and, for chat and
 * workflow, a configuration) from the constructor. Each fixes its drawable icon and FeatureType as
 * constant body properties. Because those sit outside the primary constructor, data-class equals,
 * hashCode and copy ignore them. Two instances of the same subclass are therefore equal exactly
 * when their constructor values match.
 */
package com.calvinor.android.features.base.model

import com.clarins.inside.android.R
import com.calvinor.android.common2.LocalizedText

sealed class FeatureModule {

    /**
     * Drawable resource id; each subclass hard-codes one, so callers cannot vary it per instance.
     */
    abstract val iconRes: Int
    abstract val displayName: LocalizedText
    abstract val feature: FeatureType

    data class NewsModule(
        override val displayName: LocalizedText
    ) : FeatureModule() {

        override val iconRes = R.drawable.ic_feature_module_news

        override val feature = FeatureType.NEWS
    }

    data class CommunitiesModule(
        override val displayName: LocalizedText
    ) : FeatureModule() {

        override val iconRes = R.drawable.ic_feature_module_communities

        override val feature = FeatureType.COMMUNITIES
    }

    data class UserDirectoryModule(
        override val displayName: LocalizedText
    ) : FeatureModule() {

        override val iconRes = R.drawable.ic_feature_module_user_directory

        override val feature = FeatureType.USER_DIRECTORY
    }

    data class AppDirectoriesModule(
        override val displayName: LocalizedText
    ) : FeatureModule() {

        override val iconRes = R.drawable.ic_feature_module_app_directories

        override val feature = FeatureType.APP_DIRECTORIES
    }

    data class SocialAdvocacyModule(
            override val displayName: LocalizedText
    ) : FeatureModule() {

        override val iconRes = R.drawable.ic_feature_module_social_advocacy

        override val feature = FeatureType.SOCIAL_ADVOCACY
    }

    /**
     * Only chat and workflow modules carry a configuration object beyond the label, so their
     * equality also compares that configuration.
     */
    data class ChatModule(
        override val displayName: LocalizedText,
        val configuration: ChatConfiguration
    ) : FeatureModule() {

        override val iconRes = R.drawable.ic_feature_module_chat

        override val feature = FeatureType.CHAT
    }

    data class WorkflowModule(
            override val displayName: LocalizedText,
            val configuration: WorkflowConfiguration
    ) : FeatureModule() {

        override val iconRes = R.drawable.ic_feature_module_workflow

        override val feature = FeatureType.WORKFLOW
    }
}
