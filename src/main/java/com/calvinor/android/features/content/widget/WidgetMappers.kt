/*
 * Converts API iframe tags and API links into the content block models used by the widgets.
 */
package com.calvinor.android.features.content.widget

import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.blocks.WidgetIframeData
import com.calvinor.android.http.model.ApiContentTag
import com.calvinor.android.http.model.ApiLink

fun ApiContentTag.Iframe.toModel(iframeData: WidgetIframeData?): ContentBlock.Iframe {
    // iframeData may be null and is stored as passed.
    return ContentBlock.Iframe(id, title, url, iframeData)
}

fun ApiLink.toLinkModel(): WidgetIframeData {
    // Only the first image URL is kept. A null or empty imageUrls list gives null.
    return WidgetIframeData(description, url, imageUrls?.firstOrNull(), title)
}
