/*
 * A paging factory that builds a new DocumentPagingSource for the same view model, query and
 * executor each time paging asks for one. It publishes each new source through sourceLiveData, so
 * observers always hold the latest source, for example to call retry on it.
 */
package com.calvinor.android.features.attachment

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.MediaQuery
import java.util.concurrent.Executor

class DocumentDataSourceFactory(
        private val documentListViewModel: DocumentListViewModel,
        private val query: MediaQuery,
        private val retryExecutor: Executor
) : DataSource.Factory<String, LocalizedDocument>() {

    /**
     * Holds the most recently created source, so after an invalidation the value moves to the
     * replacement source.
     */
    val sourceLiveData = MutableLiveData<DocumentPagingSource>()

    override fun create(): DataSource<String, LocalizedDocument> {
        val source = DocumentPagingSource(
                documentListViewModel,
                query,
                retryExecutor
        )
        // postValue can be called from any thread and delivers on the main thread, so create does
        // not have to run on the main thread.
        sourceLiveData.postValue(source)
        return source
    }

}
