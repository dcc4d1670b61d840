package com.calvinor.android.features.staticnavigation.local

import com.calvinor.android.common2.toLocalizedText
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab
import com.calvinor.android.http.model.ApiStaticNavigationNode
import com.calvinor.android.http.model.NodeType
import com.calvinor.android.http.model.StaticNavigationPageType
import com.calvinor.android.http.model.response.ApiStaticNavigationResponse
import com.calvinor.android.util.ArraysAdditions

private val contentPageTypes: List<StaticNavigationPageType> = ArraysAdditions.asUnmodifiableList(
    StaticNavigationPageType.CONTENT,
    StaticNavigationPageType.COMMUNITY,
    StaticNavigationPageType.DIRECTORY
)

fun ApiStaticNavigationResponse.toModel(): NavigationItem {
    // Throws IllegalArgumentException for any other top-level type.
    require(type == "root") { "type of RootNavigation node should be root" }

    return NavigationItem.RootItem(
        children = children?.mapNotNull {
            it.toModel()
        } ?: emptyList()
    )
}

fun ApiStaticNavigationNode.toModel(): NavigationItem? {
    val localizedTitle = title.toLocalizedText()
    return when (type) {
        NodeType.ROOT -> {
            NavigationItem.RootItem(
                children = children?.mapNotNull { it.toModel() } ?: emptyList()
            )
        }
        NodeType.SECTION -> {
            val sectionChildren = children?.mapNotNull {
                it.toModel()
            }
            // A section whose children are all filtered out becomes null and is dropped by its
            // parent in turn.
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
        NodeType.PAGE -> {
            // Only content, community and directory pages are kept; site pages and pages with no
            // type map to null.
            if (pageType !in contentPageTypes) {
                null
            } else {
                NavigationItem.PageItem(
                    id = id,
                    title = localizedTitle,
                    uid = requireNotNull(pageId) { "pageId is required for page nodes" },
                    pageType = requireNotNull(pageType?.toModel()) { "pageType is required for page nodes" }
                )
            }
        }
        NodeType.LINK -> {
            NavigationItem.LinkItem(
                id = id,
                title = localizedTitle,
                url = requireNotNull(url) { "url is required for link nodes" }
            )
        }
    }
}

fun StaticNavigationPageType.toModel(): NavigationTab? {
    return when (this) {
        StaticNavigationPageType.CONTENT -> NavigationTab.CONTENT
        StaticNavigationPageType.COMMUNITY -> NavigationTab.COMMUNITY
        StaticNavigationPageType.DIRECTORY -> NavigationTab.DIRECTORY
        // Site pages have no tab; the content filter keeps them from reaching the requireNotNull
        // above.
        StaticNavigationPageType.SITE -> null
    }
}
