/*
 * Keeps a lifecycle-aware list of content blocks for one content id. While it is observed, it
 * listens to the repository for changes to that id and reruns a widgets query on the task handler
 * after each change, publishing only the non-null blocks.
 */
package com.calvinor.android.features.content.detail

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.usecase.TaskHandler

class ContentListLiveData(
    private val databaseTaskHandler: TaskHandler,
    private val contentRepository: ContentDataSource,
    private val contentId: String,
    private val userImageUrlBuilder: UserNameFormatter
) : LiveData<List<@JvmSuppressWildcards ContentBlock>>() {

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            load()
        }
    }

    /**
     * Null entries in the returned widgets are dropped, so a result of [a, null, b] publishes [a,
     * b]. Assigning value goes through LiveData.setValue, which must run on the main thread.
     */
    private val responseListener = object : ContentWidgetsUseCase.WidgetsResultBase() {
        override fun onSuccess(response: ContentWidgetsUseCase.WidgetsResponse) {
            value = response.widgets.filterNotNull()
        }
    }

    fun asLiveData(): LiveData<List<ContentBlock>> = this

    private fun load() {
        val request = ContentWidgetsUseCase.WidgetsRequest(contentId)
        val task = ContentWidgetsUseCase(
            contentRepository,
            userImageUrlBuilder,
            request
        )
        databaseTaskHandler.execute(task, responseListener)
    }

    override fun onActive() {
        // The observer is registered before the first load, so a change reported during that load
        // starts another load.
        contentRepository.registerObserver(contentId, dataSetObserver)
        load()
    }

    override fun onInactive() {
        contentRepository.unregisterObserver(contentId, dataSetObserver)
    }
}
