/*
 * Model for one feature module. displayName and iconResId are required, while type and
 * additionalData may be null.
 */
package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedValue
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbFeatureModule(
    val displayName: DbLocalizedValue,
    val iconResId: Int,
    val type: DbFeatureModuleType?,
    val additionalData: DbFeatureModuleAdditionalData?
)
