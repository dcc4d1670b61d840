/*
 * Drives SaveCommentStore through its real reducers and middlewares to check what publishing a
 * comment hands to the cache. The store runs on an inline Executor, and the loader runs on a
 * TaskScheduler that runs each task at once, so each dispatch has finished before the next line
 * runs. The Cache fake records every CommentQuery given to createAdapter and answers with a fixed
 * ErrorState. write() dispatches the three composer actions in order, and the tests then read the
 * recorded query and the store's state.
 */
package com.calvinor.android.attachment.action

import android.database.Cursor
import android.database.DataSetObserver
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.cache.store.CacheStore
import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.comment.model.CommentQuery
import com.calvinor.android.common2.ErrorState
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.MessageState
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.reducers.commentReducer
import com.calvinor.android.reducers.instanceReducer
import com.calvinor.android.reducers.selectedItemReducer
import com.calvinor.android.reducers.statusReducer
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

/** Writing a comment on a content item and publishing it through the composer's store. */
@RunWith(RobolectricTestRunner::class)
class SaveCommentStoreTest {

    /** The comment cache: records the saved query and answers with [answer]. */
    private class Cache(val answer: ErrorState) : CacheStore {
        /**
         * Every query passed to createAdapter, in call order; the success test expects exactly
         * one.
         */
        val saved = mutableListOf<CommentQuery>()
        /**
         * The query is recorded before the answer is returned, whether that answer is Idle or an
         * error.
         */
        override fun createAdapter(commentQuery: CommentQuery): ErrorState = answer.also { saved += commentQuery }
        /**
         * These tests use none of the remaining members, which answer with null, false or nothing.
         */
        override fun rawQuery(query: String?, args: Array<out String>?): Cursor? = null
        override fun getEntry(key: String?, flag: Boolean): SyncSpec? = null
        override fun queryCommentDocuments(commentId: String?, projection: Array<out String>?): Cursor? = null
        override fun registerObserver(key: String?, dataSetObserver: DataSetObserver?) = Unit
        override fun unregisterObserver(key: String?, dataSetObserver: DataSetObserver?) = Unit
        override fun updateEntry(key: String?, value: String?, flag: Boolean) = false
        override fun setEnabled(key: String?, enabled: Boolean) = Unit
        override fun hasEntry(key: String?, value: String?, flag: Boolean) = false
        override fun openStore(key: String?, flag: Boolean): MessageState? = null
    }

    private fun store(cache: Cache): SaveCommentStore {
        // Runs both execute and post on the calling thread, so the loader's background and
        // main-thread steps all finish inside dispatch.
        val now = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        val loader = CommentLoaderFactory(
            MarkdownRenderer(RuntimeEnvironment.getApplication()), cache, TaskHandler(now), TaskHandler(now)
        )
        // Both middlewares share the one loader, so a published comment reaches this test's Cache
        // through createAdapter.
        return SaveCommentStore(
            Executor { it.run() },
            listOf(instanceReducer, commentReducer, selectedItemReducer, statusReducer),
            listOf(LoadCommentMiddleware(loader), PublishCommentMiddleware(loader))
        )
    }

    private fun write(store: SaveCommentStore) {
        // Comes first because it sets the content, instance and parent ids that Publish sends
        // later; here "comment-9" becomes the query's parentId.
        store.dispatch(CommentAction.CreateComment("content-1", "instance-1", "comment-9"))
        store.dispatch(SetContentAction(LocalizedString.Builder().addTranslation("en", "Nice read").build()))
        // Dispatched after the text is set, so the saved query carries "Nice read" under "en".
        store.dispatch(CommentAction.Publish)
    }

    @Test
    fun publishedReplySavesTextUnderItsContentAndParent() {
        val cache = Cache(ErrorState.Idle)
        val store = store(cache)
        write(store)

        val query = cache.saved.single()
        assertEquals("content-1", query.contentId)
        assertEquals("instance-1", query.contentInstanceId)
        assertEquals("comment-9", query.parentId)
        assertEquals("Nice read", query.text.getTranslation("en"))
        // A new comment has no id yet, so the query's id is null.
        assertEquals(null, query.id)
        // With an Idle answer from the cache, the violation status ends as Reset.
        assertEquals(ViolationStatus.Reset, store.currentState().violationStatus)
    }

    @Test
    fun refusedCommentKeepsTheTextAndReportsTheViolation() {
        // The cache answers with an Error, so the store is expected to end in an Error violation
        // status with isViolationError set.
        val store = store(Cache(ErrorState.Error("Mind your language", true)))
        write(store)

        val status = store.currentState().violationStatus as ViolationStatus.Error
        assertEquals(true, status.isViolationError)
        // The draft text is still in newCommentData after the refusal.
        assertEquals("Nice read", store.currentState().newCommentData.content?.getTranslation("en"))
    }
}
