/*
 * Holds optional creation and update timestamps; either may be null.
 */
package com.calvinor.android.features.search.model

import com.calvinor.android.util.date.Instant

data class Metadata(
    val createTime: Instant?,
    val updateTime: Instant?
)
