/*
 * Works out how many items a content block shows in its container, capped at five. There are three
 * views, each a when over the block subtypes: the count from loaded data, the count expected from
 * the source settings alone, and whether more items exist than the container fits.
 */
package com.calvinor.android.features.content.blocks

import com.calvinor.android.util.LanguageProvider

/**
 * Caps the loaded list length at five, or at a query's maxNumber when that is lower; for example,
 * 8 items with maxNumber 3 gives 3. Gallery, video and iframe blocks count as one item unless
 * empty for the given language.
 */
internal fun ContentBlock.containerSize(languageProvider: LanguageProvider): Int = when (this) {
    is ContentBlock.ContentList -> contentList.size.coerceAtMost(
        (mode as? ContentSource.Query)?.maxNumber?.coerceAtMost(5) ?: 5
    )
    is ContentBlock.FileList -> documentList.size.coerceAtMost(5)
    is ContentBlock.ImageGallery -> if (isEmpty(languageProvider)) 0 else 1
    is ContentBlock.LinkList -> links.size.coerceAtMost(5)
    is ContentBlock.UserList -> users.size.coerceAtMost(
        (listMode as? UserListAction.UserQuery)?.maxNumber?.coerceAtMost(5) ?: 5
    )
    is ContentBlock.Video -> if (isEmpty(languageProvider)) 0 else 1
    is ContentBlock.MandatoryRead -> 1
    is ContentBlock.Iframe -> if (isEmpty(languageProvider)) 0 else 1
}

/**
 * Reads only the source settings, never the loaded lists. Picked ids count up to five, and queries
 * use maxNumber or five. Calling it on a LinkList throws IllegalStateException through error().
 */
internal fun ContentBlock.expectedContainerSize(): Int = when (this) {
    is ContentBlock.ContentList -> when (mode) {
        is ContentSource.Pick -> mode.firstContentIds.size.coerceAtMost(5)
        is ContentSource.Query -> mode.maxNumber?.coerceAtMost(5) ?: 5
    }
    is ContentBlock.FileList -> 5
    is ContentBlock.ImageGallery -> 1
    is ContentBlock.LinkList -> error("Widget.LinkList size is always known")
    is ContentBlock.UserList -> when (listMode) {
        is UserListAction.PickUsers -> listMode.limitedUserIds.size.coerceAtMost(5)
        is UserListAction.UserQuery -> listMode.maxNumber?.coerceAtMost(5) ?: 5
    }
    is ContentBlock.Video -> 1
    is ContentBlock.MandatoryRead -> 1
    is ContentBlock.Iframe -> 1
}

/**
 * Picked sources and links compare strictly above five, but queries and file lists use >=. So a
 * query that returns exactly its cap, such as 5 of 5, reports more. Single-item blocks always
 * report false.
 */
internal fun ContentBlock.hasMoreThanContainerSize(): Boolean = when (this) {
    is ContentBlock.ContentList -> when (mode) {
        is ContentSource.Pick -> mode.firstContentIds.size > 5
        is ContentSource.Query -> contentList.size >= (mode.maxNumber?.coerceAtMost(5) ?: 5)
    }
    is ContentBlock.FileList -> documentList.size >= 5
    is ContentBlock.ImageGallery -> false
    is ContentBlock.LinkList -> this.links.size > 5
    is ContentBlock.UserList -> when (listMode) {
        is UserListAction.PickUsers -> listMode.limitedUserIds.size > 5
        is UserListAction.UserQuery -> users.size >= (listMode.maxNumber?.coerceAtMost(5) ?: 5)
    }
    is ContentBlock.Video -> false
    is ContentBlock.MandatoryRead -> false
    is ContentBlock.Iframe -> false
}
