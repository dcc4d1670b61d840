/*
 * Converts API video widget models into content-block models in three steps: one API item to
 * `WidgetVideoData`, a list of items to a map keyed by language, and a video tag plus that map
 * into a `ContentBlock.Video`.
 */
package com.calvinor.android.features.content.widget

import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.blocks.WidgetVideoData
import com.calvinor.android.features.content.blocks.WidgetVideoLocalizedData
import com.calvinor.android.http.model.ApiContentTag
import com.calvinor.android.http.model.ApiWidgetVideoData

internal fun ApiWidgetVideoData.toWidgetVideoData(): WidgetVideoData {
    return with(this) {
        WidgetVideoData(
            url = url,
            title = title,
            description = description,
            thumbnail = thumbnail,
            lang = lang
        )
    }
}

internal fun List<ApiWidgetVideoData>.toWidgetVideoDataList(): WidgetVideoLocalizedData {
    // `associateBy` keeps the last item for each `lang`: given two items with lang "en", only the
    // second remains in the map.
    return WidgetVideoLocalizedData(this.map { it.toWidgetVideoData() }.associateBy { it.lang })
}

/**
 * The localized data may be null; it is passed through unchanged beside the tag's id and title.
 */
internal fun ApiContentTag.Video.toWidgetVideoState(widgetVideoData: WidgetVideoLocalizedData?): ContentBlock.Video {
    return ContentBlock.Video(
        id = this.id,
        title = this.title,
        localizedData = widgetVideoData
    )
}
