/*
 * Converts between the static navigation model and the flat ExploreNode list. Flattening starts at
 * a root and walks its children depth first from level 1. Each section is emitted first, followed
 * by its children only when the openedNodes map marks its id true. Pages become one of three node
 * variants by tab type, and links become link nodes. The reverse mapping rebuilds single items,
 * dropping the level and returning sections with no children.
 */
package com.calvinor.android.features.explore.navigation

import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationItem.LinkItem
import com.calvinor.android.features.staticnavigation.model.NavigationItem.PageItem
import com.calvinor.android.features.staticnavigation.model.NavigationItem.RootItem
import com.calvinor.android.features.staticnavigation.model.NavigationItem.SectionItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab

/**
 * Converts [this] (UI navigation tree) to domain navigation tree (static) that maps entirely to
 * [NavigationItem] with [NavigationTab] for [PageItem]
 */
fun ExploreNode.toStaticNavigationNode(): NavigationItem {
    // The level is discarded and a section comes back with an empty child list, so its subtree is
    // not rebuilt from this node.
    return when (this) {
        is ExploreNode.ContentNode ->
            PageItem(id, title, itemId, NavigationTab.CONTENT)
        is ExploreNode.CommunityNode ->
            PageItem(id, title, itemId, NavigationTab.COMMUNITY)
        is ExploreNode.DirectoryNode ->
            PageItem(id, title, itemId, NavigationTab.DIRECTORY)
        is ExploreNode.LinkNode -> LinkItem(id, title, url)
        is ExploreNode.SectionNode -> SectionItem(id, title, emptyList())
    }
}

private fun LinkItem.linkToNodes(level: Int) = listOf(ExploreNode.LinkNode(id, title, level, url))

private fun PageItem.staticContentToNodes(level: Int) =
    listOf(
        when (type) {
            NavigationTab.COMMUNITY -> ExploreNode.CommunityNode(id, title, level, pageId)
            NavigationTab.CONTENT -> ExploreNode.ContentNode(id, title, level, pageId)
            NavigationTab.DIRECTORY -> ExploreNode.DirectoryNode(id, title, level, pageId)
        },
    )

/**
 * Example: root children [section S (opened), link L], with S containing page P, give [S@1, P@2,
 * L@1]; if S is missing from the map or false, the result is [S@1, L@1].
 */
fun RootItem.toUiStaticNavigationNode(
    openedNodes: Map<String, Boolean>,
): List<ExploreNode> = children
    .fold(
        listOf<ExploreNode>(),
    ) { outliner, child -> outliner + child.toNodes(1, openedNodes) }

private fun SectionItem.sectionToNodes(level: Int, openedNodes: Map<String, Boolean>): List<ExploreNode> {

    val sectionNodes = mutableListOf<ExploreNode>()
    sectionNodes += ExploreNode.SectionNode(id, title, level)

    // Depending on the opened state, add (or not) its children with their own children
    if (openedNodes[id] == true) {
        val outlinedChildrenNodes = children
            .fold(listOf<ExploreNode>()) { mList, section -> mList + section.toNodes(level + 1, openedNodes) }
        sectionNodes += outlinedChildrenNodes
    }

    return sectionNodes.toList() // defensive
}

/**
 * Converts a navigation item to its UI nodes at the given level
 */
private fun NavigationItem.toNodes(level: Int, openedNodes: Map<String, Boolean>): List<ExploreNode> {
    // Any other item kind yields no rows.
    return when (this) {
        is LinkItem -> linkToNodes(level)
        is PageItem -> staticContentToNodes(level)
        is SectionItem -> sectionToNodes(level, openedNodes)
        else -> emptyList()
    }
}
