/*
 * Converts an API mandatory-read tag into a content block. It joins the tag's id and title with
 * confirmation state that is supplied separately.
 */
package com.calvinor.android.features.content.widget

import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.blocks.WidgetMandatoryReadData
import com.calvinor.android.http.model.ApiContentTag
import com.calvinor.android.util.date.Instant

/**
 * Both confirmation values may be null and are passed into WidgetMandatoryReadData as given,
 * without defaults.
 */
fun ApiContentTag.MandatoryRead.toModel(
    isConfirmed: Boolean?,
    confirmedAt: Instant?
): ContentBlock.MandatoryRead {
    return ContentBlock.MandatoryRead(
        id,
        title,
        WidgetMandatoryReadData(isConfirmed =isConfirmed, confirmedAt = confirmedAt)
    )
}
