/*
 * Comment LiveData for one item whose reload builds fresh CommentsParams and a
 * ContentCommentLoader each time, then runs it on the database task handler so results arrive
 * through the shared responseListener.
 */
package com.calvinor.android.comment.action

import com.calvinor.android.comment.action.CommentLoader.CommentsParams
import com.calvinor.android.cache.store.CacheStore
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.usecase.TaskHandler

class CommentListLoader(
    databaseTaskHandler: TaskHandler,
    markdown: MarkdownRenderer,
    commentableItemRepository: CacheStore,
    itemId: String
) : CommentLoadingLiveData(databaseTaskHandler, markdown, commentableItemRepository, itemId) {
    override fun reload() {
        val params = CommentsParams(itemId)
        val loader = ContentCommentLoader(markdown, commentableItemRepository, params)
        databaseTaskHandler.execute(loader, responseListener)
    }
}
