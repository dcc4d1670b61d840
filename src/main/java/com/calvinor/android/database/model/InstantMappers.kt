package com.calvinor.android.database.model

import com.calvinor.android.util.date.Instant

/**
 * Only the millisecond value is stored.
 */
internal fun Instant.toDb() = DbInstant(millis)

/**
 * Inverse of toDb: the stored time value goes back through Instant.ofEpochMillis.
 */
internal fun DbInstant.toModel(): Instant = Instant.ofEpochMillis(time)
