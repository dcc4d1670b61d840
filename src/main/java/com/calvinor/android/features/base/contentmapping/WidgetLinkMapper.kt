/*
 * Maps API widget links into WidgetLink content models, either directly through toWidgetLink or
 * through CONVERTER for code that takes a Function. Both paths produce the same field-for-field
 * copy.
 */
package com.calvinor.android.features.base.contentmapping

import com.calvinor.android.features.content.blocks.WidgetLink
import com.calvinor.android.http.model.ApiWidgetLink
import com.calvinor.android.util.function.Function
import kotlin.jvm.JvmField

/**
 * Maps the [ApiWidgetLink] into [WidgetLink].
 */
object WidgetLinkMapper {

    /**
     * Exposed to Java as a static field; each apply delegates to toWidgetLink, so changes to the
     * mapping belong there.
     */
    @JvmField
    val CONVERTER = object : Function<ApiWidgetLink, WidgetLink> {
        override fun apply(apiWidgetLink: ApiWidgetLink): WidgetLink {
            return WidgetLinkMapper.toWidgetLink(apiWidgetLink)
        }
    }

    /**
     * Returns a [WidgetLink] instance derived from the raw [ApiWidgetLink] instance.
     */
    fun toWidgetLink(apiWidgetLink: ApiWidgetLink): WidgetLink {
        return WidgetLink(
                description = apiWidgetLink.description,
                link = apiWidgetLink.link,
                thumbnail = apiWidgetLink.thumbnail,
                title = apiWidgetLink.title)
    }
}
