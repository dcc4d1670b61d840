/*
 * Converts a mobile configuration between the business model and its database row, passing the
 * module list and explore module to the feature and explore mappers.
 */
package com.calvinor.android.features.base.mapping

import androidx.annotation.VisibleForTesting
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.features.core.datasource.DbMobileConfiguration

/**
 * Priority is stored as a Long and narrowed with toInt. A null module list reads back as empty,
 * and modules that fail to map are dropped.
 */
@VisibleForTesting
internal fun DbMobileConfiguration.toModelMobileConfiguration(): MobileConfiguration =
    MobileConfiguration(mobile_configuration_id, name, priority.toInt(), main_modules?.mapNotNull { it.toModelFeatureModule() } ?: emptyList(), explore_module?.toModelExploreModule())

/**
 * The row also stores organization and owner ids, which the model lacks and the caller must
 * supply.
 */
@VisibleForTesting
internal fun MobileConfiguration.toDbMobileConfiguration(organizationId: String, ownerId: String): DbMobileConfiguration =
    DbMobileConfiguration(id, organizationId, ownerId, name, priority.toLong(), mainModules.map { it.toDbFeatureModule() }, exploreModule?.toDbExploreModule())
