package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonClass

/**
 * Only displayName and iconResId must be present in JSON; type and additionalData may be absent or
 * null.
 */
@JsonClass(generateAdapter = true)
data class DbFeatureModule(
    val displayName: DbLocalizedString2,
    val iconResId: Int,
    val type: DbFeatureModuleType?,
    val additionalData: DbFeatureModuleAdditionalData?
)
