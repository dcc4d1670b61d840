/*
 * Converts the API's static navigation tree into NavigationItem models. It recurses from the root
 * response through each node and drops any node that cannot be shown.
 */
package com.calvinor.android.features.staticnavigation.local

import com.calvinor.android.common2.toModel
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab
import com.calvinor.android.http.model.ApiStaticNavigationNode
import com.calvinor.android.features.staticnavigation.data.model.NavigationNodeType
import com.calvinor.android.features.staticnavigation.data.model.NavigationScope
import com.calvinor.android.http.model.response.ApiStaticNavigationResponse

/**
 * Page scopes that map to a tab; a page with any other scope, such as SITE, is dropped.
 */
private val contentPageTypes: List<NavigationScope> = listOf(
    NavigationScope.CONTENT,
    NavigationScope.COMMUNITY,
    NavigationScope.DIRECTORY
)

fun ApiStaticNavigationResponse.toModel(): NavigationItem {
    // Any other top-level type throws IllegalArgumentException, so callers must expect a failure
    // here rather than an empty tree.
    require(type == "root") { "type of RootNavigation node should be root" }

    return NavigationItem.RootItem(
        children = children?.mapNotNull {
            // Children that map to null are skipped, so the root keeps only the nodes that can be
            // shown.
            it.toModel()
        } ?: emptyList()
    )
}

/**
 * Returns null for a node that should be hidden. A page or link that lacks a required field throws
 * IllegalArgumentException.
 */
fun ApiStaticNavigationNode.toModel(): NavigationItem? {
    val localizedTitle = title.toModel()
    return when (type) {
        NavigationNodeType.ROOT -> {
            NavigationItem.RootItem(
                children = children?.mapNotNull { it.toModel() } ?: emptyList()
            )
        }
        NavigationNodeType.SECTION -> {
            val sectionChildren = children?.mapNotNull {
                it.toModel()
            }
            // A section whose children were null, empty or all filtered out gives null. For
            // example, a section that holds only a SITE page disappears, and its parent then sees
            // one child fewer.
            if (sectionChildren.isNullOrEmpty()) {
                // if section doesn't have any valid children don't show it.
                null
            } else {
                NavigationItem.SectionItem(
                    id = id,
                    title = localizedTitle,
                    children = sectionChildren
                )
            }
        }
        NavigationNodeType.PAGE -> {
            // A null pageType is also not in the list, so a page with no scope is dropped rather
            // than failing.
            if (pageType !in contentPageTypes) {
                null
            } else {
                NavigationItem.PageItem(
                    id = id,
                    title = localizedTitle,
                    pageId = requireNotNull(pageId) { "pageId is required for page nodes" },
                    type = requireNotNull(pageType?.toModel()) { "pageType is required for page nodes" }
                )
            }
        }
        // A link is kept whatever its other fields hold, but a null url throws.
        NavigationNodeType.LINK -> {
            NavigationItem.LinkItem(
                id = id,
                title = localizedTitle,
                url = requireNotNull(url) { "url is required for link nodes" }
            )
        }
    }
}

/**
 * SITE has no matching tab and maps to null.
 */
fun NavigationScope.toModel(): NavigationTab? {
    return when (this) {
        NavigationScope.CONTENT -> NavigationTab.CONTENT
        NavigationScope.COMMUNITY -> NavigationTab.COMMUNITY
        NavigationScope.DIRECTORY -> NavigationTab.DIRECTORY
        NavigationScope.SITE -> null
    }
}
