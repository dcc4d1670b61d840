/*
 * Turns one API search hit into a typed SearchItem. It maps whichever of the hit's article,
 * community and post payloads are present, along with its snippet and metadata. A hit with none of
 * the three payloads yields null.
 */
package com.calvinor.android.features.search.model.mapper

import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.base.model.ProviderKind
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.features.content.stream.mapper.ContentMapper
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.http.model.ApiSearchItem

fun ApiSearchItem.toSearchItem(
    baseUrl: ProviderKind?,
    userImageUrlBuilder: UserNameFormatter?
): SearchItem? {
    val article = this.article?.let {
        ContentMapper.fromApiContent(it)
    }
    val community = this.community?.let {
        toModel(it, baseUrl, userImageUrlBuilder)
    }
    val post = this.post?.let { post ->
        post.toModel(
            post.community?.let {
                toModel(
                    it,
                    baseUrl
                )
            },
            null,
            0,
            userImageUrlBuilder
        )
    }
    val snippet = this.snippet?.toSnippet()
    val metadata = this.metadata?.toMetadata()

    // This throws IllegalStateException only when all three payloads are set. With two set, the
    // check passes and the when below picks one.
    check(article == null || post == null || community == null) {
        "SearchItem object is malformed"
    }

    // The priority is article, then community, then post. For example, a hit with both a community
    // and a post yields CommunityResult.
    return when {
        article != null -> SearchItem.ArticleResult(article, snippet, title, metadata)
        community != null -> SearchItem.CommunityResult(community, snippet, title, metadata)
        post != null -> SearchItem.PostResult(post, snippet, title, metadata)
        else -> null
    }
}
