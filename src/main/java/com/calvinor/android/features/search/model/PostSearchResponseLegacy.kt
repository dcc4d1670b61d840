package com.calvinor.android.features.search.model

import com.calvinor.android.common2.PostListResult
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.base.model.User2
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.mapper.CommunityMapper
import com.calvinor.android.features.community.post.mapper.PostMapper
import com.calvinor.android.markdown.MarkdownRenderer

/**
 * Result of a post search page; posts is never null and isSuccessful is false only for the empty
 * or error result.
 */
data class PostSearchResponseLegacy(
    val cursor: String? = null,
    val isSuccessful: Boolean,
    val posts: List<Post>
) {
    companion object {
        @JvmStatic
        fun fromResult(
            result: PostListResult,
            markdown: MarkdownRenderer,
            user: User2?,
            userNameFormatter: UserNameFormatter?
        ) = when (result) {
            is PostListResult.Success -> {
                // A null item list becomes an empty list; each post gets its community mapped
                // against the current user's id, or a null community when the post has none.
                val posts = result.response
                    .items
                    ?.map { apiPost ->
                        val community = apiPost.community?.let { CommunityMapper.toCommunity(it, user?.id) }
                        PostMapper
                            .toModel(apiPost, community, null, 0, userNameFormatter)
                    }
                    ?.onEach { it.initRendered(markdown) }
                    ?: listOf()
                // The cursor is kept only when the response reports success, so a failed page
                // yields no cursor for loading more.
                val cursor = if (result.response.isSuccessful == true) {
                    result.response.cursor
                } else null

                PostSearchResponseLegacy(cursor, isSuccessful = true, posts = posts)
            }
            is PostListResult.Error -> empty()
        }

        @JvmStatic
        fun empty() = PostSearchResponseLegacy(
            cursor = null,
            isSuccessful = false,
            posts = listOf()
        )
    }
}
