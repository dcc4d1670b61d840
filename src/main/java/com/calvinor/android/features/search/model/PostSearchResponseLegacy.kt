package com.calvinor.android.features.search.model

import com.calvinor.android.common2.PostListResult
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.markdown.MarkdownRenderer

/**
 * Result of a post search page; posts is never null and isSuccessful is false only for the empty
 * or error result.
 */
data class PostSearchResponse(
    val cursor: String? = null,
    val isSuccessful: Boolean,
    val posts: List<Post>
) {
    companion object {
        @JvmStatic
        fun fromResult(
            result: PostListResult,
            markdown: MarkdownRenderer,
            user: User?,
            userNameFormatter: UserNameFormatter?
        ) = when (result) {
            is PostListResult.Success -> {
                // A null item list becomes an empty list; each post gets its community mapped
                // with the current user's account type, or a null community when the post has none.
                val posts = result.response
                    .items
                    ?.map { apiPost ->
                        val community = apiPost.community?.let { toModel(it, user?.accountType, userNameFormatter) }
                        apiPost
                            .toModel(community, null, 0, userNameFormatter)
                    }
                    ?.onEach { it.initRendered(markdown) }
                    ?: listOf()
                // The cursor is kept only when the response reports more pages, so the last page
                // yields no cursor for loading more.
                val cursor = if (result.response.hasMore == true) {
                    result.response.cursor
                } else null

                PostSearchResponse(cursor, isSuccessful = true, posts = posts)
            }
            is PostListResult.Error -> empty()
        }

        @JvmStatic
        fun empty() = PostSearchResponse(
            cursor = null,
            isSuccessful = false,
            posts = listOf()
        )
    }
}
