package com.calvinor.android.features.base.mapping

import androidx.annotation.VisibleForTesting
import com.calvinor.android.database.model.toDbLocalizedValue
import com.calvinor.android.database.model.toModelLocalizedValue
import com.calvinor.android.features.base.model.ExploreModule
import com.calvinor.android.features.core.data.model.DbExploreModule

/**
 * Maps a [DbExploreModule] to a business [ExploreModule].
 */
@VisibleForTesting
internal fun DbExploreModule.toModelExploreModule() =
    ExploreModule(displayName.toModelLocalizedValue(), isSearchEnabled, isStaticNavigationEnabled, secondaryModules.mapNotNull { it.toModelFeatureModule() })

/**
 * Maps a business [ExploreModule] to a [DbExploreModule].
 */
@VisibleForTesting
internal fun ExploreModule.toDbExploreModule() =
    DbExploreModule(displayName.toDbLocalizedValue(), iconRes, isStaticNavigationEnabled, isSearchEnabled, secondaryModules.map { it.toDbFeatureModule() })
