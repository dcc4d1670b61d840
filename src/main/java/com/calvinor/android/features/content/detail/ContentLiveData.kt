/*
 * Publishes the entry for a single content id while it is observed. Activation registers a
 * repository observer for that id and starts a fetch task, each reported change starts another
 * fetch, and deactivation unregisters the observer.
 */
package com.calvinor.android.features.content.detail

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.usecase.TaskHandler

class ContentLiveData(
    private val databaseTaskHandler: TaskHandler,
    private val contentRepository: ContentDataSource,
    private val contentId: String
) : LiveData<ContentRepository.ContentEntry>() {

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            load()
        }
    }

    private val responseListener = object :
        FetchContentItemUseCase.ContentItemCallback() {
        override fun onSuccess(response: FetchContentItemUseCase.ContentItemResponseValues) {
            // Each successful fetch wraps the returned item in a new entry, which replaces the
            // previous value and notifies active observers.
            value = ContentRepository.ContentEntry(response.item)
        }
    }

    private fun load() {
        val request = FetchContentItemUseCase.ContentItemRequestValues(contentId)
        val task = FetchContentItemUseCase(contentRepository, request)
        databaseTaskHandler.execute(task, responseListener)
    }

    override fun onActive() {
        contentRepository.registerObserver(contentId, dataSetObserver)
        load()
    }

    /**
     * Changes that happen while inactive trigger no load, because the observer is only registered
     * between onActive and onInactive; the next activation loads afresh.
     */
    override fun onInactive() {
        contentRepository.unregisterObserver(contentId, dataSetObserver)
    }
}
