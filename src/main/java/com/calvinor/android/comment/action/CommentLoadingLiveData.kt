/*
 * Base LiveData for the comments of one item. While it has active observers, it watches the cache
 * store for that item and reloads on every change. Subclasses choose which loader reload runs.
 * Successful loads reach observers through responseListener as a CommentListResult.
 */
package com.calvinor.android.comment.action

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import com.calvinor.android.comment.action.CommentLoaderFactory.CommentListResult
import com.calvinor.android.comment.action.CommentLoader.CommentLoaderCallbacks
import com.calvinor.android.comment.action.CommentLoader.CommentsResult
import com.calvinor.android.cache.store.CacheStore
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.usecase.TaskHandler

abstract class CommentLoadingLiveData(
    protected val databaseTaskHandler: TaskHandler,
    protected val markdown: MarkdownRenderer,
    protected val commentableItemRepository: CacheStore,
    protected val itemId: String
) : LiveData<CommentListResult>() {

    private fun postResult(result: CommentListResult) {
        // setValue must run on the main thread, so this works only if the task handler delivers
        // onSuccess there.
        value = result
    }

    protected abstract fun reload()

    override fun onActive() {
        commentableItemRepository.registerObserver(itemId, observer)
        // Reloading on activation gives a newly active observer current data even when the store
        // has not changed.
        reload()
    }

    override fun onInactive() {
        // Unregistering stops store changes from triggering loads while nothing observes.
        commentableItemRepository.unregisterObserver(itemId, observer)
    }

    private val observer: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            reload()
        }
    }

    protected val responseListener: CommentLoaderCallbacks =
        object : CommentLoaderCallbacks() {
            override fun onSuccess(response: CommentsResult) {
                postResult(CommentListResult(response.comments))
            }
        }
}
