/*
 * Models one search hit as an article, community or post, each wrapping its domain object and
 * taking its id from it. Callers must call render with a Context before reading extract, because
 * extract is lateinit and only render assigns it; a null snippet yields an empty extract.
 */
package com.calvinor.android.features.search.model

import android.content.Context
import com.calvinor.android.common2.toDisplayText
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.markdown.MarkdownRenderer

sealed class SearchItem {
    abstract val id: String
    /**
     * Declared in the sealed base rather than as a constructor property, so the generated equals
     * and hashCode of each data class ignore it.
     */
    lateinit var extract: CharSequence

    abstract fun render(context: Context)

    data class ArticleResult(
        val article: ContentItem,
        private val snippet: Snippet?,
        val title: String?,
        val metadata: Metadata?
    ) : SearchItem() {

        override val id: String = article.identifier

        override fun render(context: Context) {
            extract = snippet?.let {
                val markdownRenderer = MarkdownRenderer(context)
                markdownRenderer.parseSnippet(it.value)
            } ?: ""
        }
    }

    data class CommunityResult(
        val community: com.calvinor.android.features.community.post.Community,
        private val snippet: Snippet?,
        val title: String?,
        private val metadata: Metadata?
    ) : SearchItem() {

        override val id: String = community.id

        override fun render(context: Context) {
            extract = snippet?.let {
                val markdownRenderer = MarkdownRenderer(context)
                markdownRenderer.parseSnippet(it.value)
            } ?: ""
        }
    }

    data class PostResult(
        val post: com.calvinor.android.features.community.post.Post,
        private val snippet: Snippet?,
        val title: String?,
        val metadata: Metadata?
    ) : SearchItem() {

        override val id: String = post.postId

        override fun render(context: Context) {
            extract = snippet?.let {
                // Unlike the other two kinds, posts pass the snippet through toDisplayText and
                // then plain-text conversion before it is parsed as a snippet.
                val displayText = toDisplayText(it.value)
                val markdownRenderer = MarkdownRenderer(context)
                markdownRenderer.parseSnippet(markdownRenderer.toPlainText(displayText))
            } ?: ""
        }
    }
}
