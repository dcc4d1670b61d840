/*
 * Confirmation flag and confirmation time for a mandatory-read widget item; either value may be
 * null.
 */
package com.calvinor.android.features.content.blocks

import com.calvinor.android.util.date.Instant

data class WidgetMandatoryReadData(
    val isConfirmed: Boolean?,
    val confirmedAt: Instant?
)
