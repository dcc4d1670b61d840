/*
 * Models a navigation tree: root and section nodes hold ordered child lists of any item kind,
 * pages point at a page id with a tab type, and links carry a url. Every kind exposes an id and a
 * title, which are nullable only on the root.
 */
package com.calvinor.android.features.staticnavigation.model

import com.calvinor.android.common2.LocalizedText

sealed class NavigationItem {
    abstract val id: String?
    abstract val title: LocalizedText?

    data class RootItem(
        override val id: String? = null,
        override val title: LocalizedText? = null,
        val children: List<NavigationItem>
    ) : NavigationItem()

    data class SectionItem(
        override val id: String,
        override val title: LocalizedText,
        val children: List<NavigationItem>
    ) : NavigationItem()

    data class PageItem(
        override val id: String,
        override val title: LocalizedText,
        val pageId: String,
        val type: NavigationTab
    ) : NavigationItem()

    data class LinkItem(
        override val id: String,
        override val title: LocalizedText,
        val url: String
    ) : NavigationItem()
}
