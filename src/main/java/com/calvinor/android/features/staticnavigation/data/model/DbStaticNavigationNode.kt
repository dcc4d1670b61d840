/*
 * Moshi-serialized tree node with a required id, type and title, optional children of the same
 * type for nesting, and optional pageId, pageType and url.
 */
package com.calvinor.android.features.staticnavigation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbStaticNavigationNode(
    val id: String,
    val type: NavigationNodeType,
    val title: DbStaticNavigationLocalizedString,
    val children: List<DbStaticNavigationNode>?,
    val pageId: String?,
    val pageType: NavigationScope?,
    val url: String?
)
