/*
 * Maps FilterValue to and from DbTagLegacy, turning the type into the stored name through the
 * localized-string mappers.
 */
package com.calvinor.android.database.model

import com.calvinor.android.features.community.post.FilterValue

internal fun FilterValue.toDb() = DbTagLegacy(id = id, name = type.toDb())

internal fun DbTagLegacy.toModel() = FilterValue(id, name.toModel())
