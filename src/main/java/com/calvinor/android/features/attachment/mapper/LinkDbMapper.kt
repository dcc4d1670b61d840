/*
 * Converts between stored DbLink rows, one per language, and the Link model, which keys its
 * entries by language.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.community.data.model.DbLink

fun List<DbLink>.toModel(): Link {
    // If two rows share a language, the later row wins; null image URLs become an empty list.
    val links = associateTo(mutableMapOf<String?, Link.Entry>()) {
        val link = Link.Entry(
            it.description,
            it.imageUrls.orEmpty(),
            it.thumbnailIndex,
            it.title,
            it.url
        )
        it.lang to link
    }
    return Link(links, false)
}

fun Link.toDb(): List<DbLink> {
    // Each map entry becomes one row, and the language key is copied into lang.
    return links.map {
        DbLink(
            description = it.value.description,
            imageUrls = it.value.imageUrls,
            lang = it.key,
            thumbnailIndex = it.value.thumbnailIndex,
            title = it.value.title,
            url = it.value.url
        )
    }
}
