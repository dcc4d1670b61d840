package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedValue
import com.squareup.moshi.JsonClass

/**
 * Stored form of the explore module, kept as JSON in the mobile configuration's explore_module
 * column; the fields are the ones DbExploreModuleJsonAdapter reads and writes, in its order.
 */
@JsonClass(generateAdapter = true)
data class DbExploreModule(
    val displayName: DbLocalizedValue,
    val iconResId: Int,
    val isStaticNavigationEnabled: Boolean,
    val isSearchEnabled: Boolean,
    val secondaryModules: List<DbFeatureModule>
)
