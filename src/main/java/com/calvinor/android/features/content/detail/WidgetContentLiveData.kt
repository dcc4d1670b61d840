/*
 * Keeps one content block, picked by widget id within a content item, up to date while it is
 * observed. Activation registers a repository observer keyed by the content id and runs a lookup
 * task, and every reported change to that content reruns the lookup.
 */
package com.calvinor.android.features.content.detail

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.usecase.TaskHandler

class WidgetContentLiveData(
    private val databaseTaskHandler: TaskHandler,
    private val contentRepository: ContentDataSource,
    private val contentId: String,
    private val widgetId: String,
    private val userImageUrlBuilder: UserNameFormatter
) : LiveData<ContentBlock>() {

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            load()
        }
    }

    private val responseListener =
        object : WidgetByIdUseCase.WidgetByIdTaskBase() {
            override fun onSuccess(response: WidgetByIdUseCase.WidgetByIdResponse) {
                // Each successful lookup replaces the published block with whatever widget the
                // response holds.
                value = response.widget
            }
        }

    fun asLiveData(): LiveData<ContentBlock> = this

    private fun load() {
        val request = WidgetByIdUseCase.WidgetByIdRequest(contentId, widgetId)
        val task = WidgetByIdUseCase(
            contentRepository,
            userImageUrlBuilder,
            request
        )
        databaseTaskHandler.execute(task, responseListener)
    }

    override fun onActive() {
        // The observer is keyed by content id alone, so a change anywhere in the content reloads
        // this widget too.
        contentRepository.registerObserver(contentId, dataSetObserver)
        load()
    }

    override fun onInactive() {
        contentRepository.unregisterObserver(contentId, dataSetObserver)
    }
}
