/*
 * Converts static navigation between the domain NavigationItem tree and the database node tree,
 * recursing through children in both directions. Reading from the database checks that each node
 * carries the fields its type requires and throws IllegalArgumentException when one is missing.
 * Writing fills unused fields with null. The two directions are not exact inverses for root nodes,
 * whose id and title are not read back.
 */
package com.calvinor.android.features.staticnavigation.mapper

import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.features.staticnavigation.data.model.DbStaticNavigationLocalizedString
import com.calvinor.android.features.staticnavigation.data.model.DbStaticNavigationNode
import com.calvinor.android.features.staticnavigation.data.model.NavigationNodeType
import com.calvinor.android.features.staticnavigation.data.model.NavigationScope
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab

// Map the static navigation objects to database entities and the other way too.

fun nodeToModel(node: DbStaticNavigationNode): NavigationItem {
    val id = node.id
    val title = node.title
    return when (node.type) {
        NavigationNodeType.ROOT -> {
            // The node's id and title are not passed for a root, so a root stored with an id or
            // title does not carry them back. Null children give an empty list.
            NavigationItem.RootItem(
                children = node.children?.map { nodeToModel(it) } ?: emptyList(),
            )
        }
        NavigationNodeType.SECTION -> {
            NavigationItem.SectionItem(
                id = id,
                title = localizedStringToModel(title),
                children = node.children?.map { nodeToModel(it) } ?: emptyList(),
            )
        }
        // Page nodes require a pageId and a page type that maps to a tab. For example, a node with
        // pageType SITE maps to null and throws here, just as a missing pageType would.
        NavigationNodeType.PAGE -> {
            NavigationItem.PageItem(
                id = id,
                title = localizedStringToModel(title),
                pageId = node.pageId ?: throw IllegalArgumentException("pageId is required for page nodes"),
                type = node.pageType?.let { pageTypeToModel(it) }
                    ?: throw IllegalArgumentException("pageType is required for page nodes"),
            )
        }
        NavigationNodeType.LINK -> {
            NavigationItem.LinkItem(
                id = id,
                title = localizedStringToModel(title),
                url = node.url ?: throw IllegalArgumentException("url is required for link nodes"),
            )
        }
    }
}

/**
 * Translations with null values are dropped, and the rest are copied into a LinkedHashMap that
 * keeps their order. For example, {de: "x", fr: null} becomes {de: "x"}. A null map stays null.
 */
fun localizedStringToModel(text: DbStaticNavigationLocalizedString) = LocalizedText(
    lang = text.lang,
    value = text.value,
    translations = text.translations?.entries?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap(LinkedHashMap()),
)

/**
 * SITE has no NavigationTab counterpart, so this returns a nullable tab.
 */
fun pageTypeToModel(pageType: NavigationScope) = when (pageType) {
    NavigationScope.CONTENT -> NavigationTab.CONTENT
    NavigationScope.COMMUNITY -> NavigationTab.COMMUNITY
    NavigationScope.DIRECTORY -> NavigationTab.DIRECTORY
    NavigationScope.SITE -> null
}

/**
 * A root with no id is stored with an empty id. A root with no title gets an English placeholder
 * with an empty value and no translations. Pages and links store null children.
 */
fun nodeToDb(item: NavigationItem): DbStaticNavigationNode {
    return when (item) {
        is NavigationItem.RootItem -> DbStaticNavigationNode(
            id = item.id ?: "",
            type = NavigationNodeType.ROOT,
            title = item.title?.let { localizedStringToDb(it) } ?: DbStaticNavigationLocalizedString("en", "", null),
            children = item.children.map { nodeToDb(it) },
            pageId = null,
            pageType = null,
            url = null,
        )
        is NavigationItem.SectionItem -> DbStaticNavigationNode(
            id = item.id,
            type = NavigationNodeType.SECTION,
            title = localizedStringToDb(item.title),
            children = item.children.map { nodeToDb(it) },
            pageId = null,
            pageType = null,
            url = null,
        )
        is NavigationItem.PageItem -> DbStaticNavigationNode(
            id = item.id,
            type = NavigationNodeType.PAGE,
            title = localizedStringToDb(item.title),
            children = null,
            pageId = item.pageId,
            pageType = pageTypeToDb(item.type),
            url = null,
        )
        is NavigationItem.LinkItem -> DbStaticNavigationNode(
            id = item.id,
            type = NavigationNodeType.LINK,
            title = localizedStringToDb(item.title),
            children = null,
            pageId = null,
            pageType = null,
            url = item.url,
        )
    }
}

fun localizedStringToDb(text: LocalizedText) = DbStaticNavigationLocalizedString(
    lang = text.lang,
    value = text.value,
    translations = text.translations?.let { LinkedHashMap(it) },
)

/**
 * Covers every NavigationTab, so the result is never null and SITE is never written.
 */
fun pageTypeToDb(pageType: NavigationTab) = when (pageType) {
    NavigationTab.CONTENT -> NavigationScope.CONTENT
    NavigationTab.COMMUNITY -> NavigationScope.COMMUNITY
    NavigationTab.DIRECTORY -> NavigationScope.DIRECTORY
}
