/*
 * A closed set of flattened outline rows: every variant carries an id, a localized title and a
 * depth level, page-like variants add the referenced item id, links add a URL and sections add
 * nothing more.
 */
package com.calvinor.android.features.explore.navigation

import com.calvinor.android.common2.LocalizedText

sealed class ExploreNode {

    abstract val id: String

    abstract val title: LocalizedText

    /**
     * Depth in the outline: top-level children get 1 and the children of each opened section get
     * one more than the section.
     */
    abstract val level: Int

    data class ContentNode(
        override val id: String,
        override val title: LocalizedText,
        override val level: Int,
        val itemId: String,
    ) : ExploreNode()

    data class CommunityNode(
        override val id: String,
        override val title: LocalizedText,
        override val level: Int,
        val itemId: String,
    ) : ExploreNode()

    data class DirectoryNode(
        override val id: String,
        override val title: LocalizedText,
        override val level: Int,
        val itemId: String,
    ) : ExploreNode()

    data class LinkNode(
        override val id: String,
        override val title: LocalizedText,
        override val level: Int,
        val url: String,
    ) : ExploreNode()

    /**
     * Sections hold no children here; whether their children follow them in the list depends on
     * the opened-state map used when flattening.
     */
    data class SectionNode(
        override val id: String,
        override val title: LocalizedText,
        override val level: Int,
    ) : ExploreNode()
}
