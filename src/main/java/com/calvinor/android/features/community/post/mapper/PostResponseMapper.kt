/*
 * Turns a CommentResult into a PostLoadResult. On success the post is mapped, initRendered is
 * called with the markdown renderer, and the result is wrapped; on error the message is carried
 * over.
 */
package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.common2.CommentResult
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.PostLoadResult
import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.markdown.MarkdownRenderer

fun CommentResult.toResponse(
    markdown: MarkdownRenderer,
    community: Community?,
    instance: ApiInstance?,
    position: Int,
    userImageUrlBuilder: UserNameFormatter
): PostLoadResult {
    // Mapping can throw IllegalStateException when the community or instance disagrees with the
    // post's ids, and nothing here catches it.
    return when (this) {
        is CommentResult.Success ->
            response.post.toModel(community, instance, position, userImageUrlBuilder)
                .also { it.initRendered(markdown) }
                .let { PostLoadResult.Success(it) }

        is CommentResult.Error -> PostLoadResult.Error(errorMsg)
    }
}
