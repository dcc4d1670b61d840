/*
 * Backs a paged document list for an attachment picker and splits load state into a screen-level
 * view state and a queue of error messages kept apart from it. A MediaQuery set through
 * dispatchCommand goes through switchMap into setupDataSource, which builds a LivePagedList from a
 * DocumentDataSourceFactory that is handed this view model. The public loadInitialPage and
 * loadNextPage pick a repository by query type. Around each request they push a loading state and
 * then a result state through updateViewState and reportLoadError. viewStateLiveData merges the
 * loading flags with the current paged list, and globalStateLiveData carries errors that arrive
 * once documents are already listed.
 */
package com.calvinor.android.features.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.PagedResource
import com.calvinor.android.features.attachment.domain.MediaPickerInteractor
import com.calvinor.android.features.attachment.model.DocumentListLoadResult
import com.calvinor.android.features.attachment.model.DocumentListViewState
import com.calvinor.android.features.attachment.model.ErrorMessageState
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.MediaPickerEvent
import com.calvinor.android.features.attachment.model.MediaQuery
import com.calvinor.android.features.content.detail.ContentRepository
import com.calvinor.android.usecase.TaskScheduler
import java.util.LinkedList

/**
 * Path queries are loaded through mediaPickerUseCase and widget queries through contentUseCase.
 * The scheduler's executor runs both the paged fetches and the retries.
 */
class DocumentListViewModel(
    private val contentUseCase: ContentRepository,
    private val mediaPickerUseCase: MediaPickerInteractor,
    private val networkTaskScheduler: TaskScheduler,
) : ViewModel() {

    private val internalViewStateLiveData = MutableLiveData<InternalDocumentListViewState>()
    /**
     * Holds the latest state synchronously, so each copy() in updateViewState builds on the last
     * update even before the posted LiveData value arrives.
     */
    private var internalViewState: InternalDocumentListViewState = InternalDocumentListViewState()

    val globalStateLiveData = MutableLiveData<ErrorMessageState>()
    /**
     * Read and written by appendError and removeLastError, both synchronized, so queue edits made
     * from fetch threads do not interleave.
     */
    private var globalState: ErrorMessageState = ErrorMessageState.NoErrors

    private val queryLiveData = MutableLiveData<MediaQuery>()
    /**
     * Each new query value swaps in a fresh data source and paged list, and the previous list
     * stops feeding the mediator.
     */
    private val pagedListLiveData = queryLiveData.switchMap { query -> setupDataSource(query) }

    /**
     * Each source overwrites only its own fields of the merged state and starts from a default
     * DocumentListViewState on the first emission, so loading flags and list data can arrive in
     * any order.
     */
    val viewStateLiveData: LiveData<DocumentListViewState> = MediatorLiveData<DocumentListViewState>().apply {
        addSource(internalViewStateLiveData) { loadingStates ->
            value = (value ?: DocumentListViewState()).copy(
                isLoading = loadingStates.isLoading,
                isLoadingMore = loadingStates.isLoadingMore,
                errorMessage = loadingStates.errorMessage,
                errorMessageLoadingMore = loadingStates.errorMessageLoadingMore
            )
        }
        addSource(pagedListLiveData) { pagedList ->
            value = (value ?: DocumentListViewState()).copy(data = pagedList)
        }
    }

    private var lastQuery: MediaQuery? = null

    /**
     * Both callbacks are replaced in setupDataSource, so they always act on the data source of the
     * most recent query.
     */
    private var invalidateCallback: (() -> Unit)? = null

    private var retryCallback: (() -> Unit)? = null

    init {
        // Shows the full-screen loading indicator before any query is dispatched.
        setViewState(InternalDocumentListViewState(isLoading = true))
    }

    @Synchronized
    private fun appendError(errorMessage: String) {
        // Earlier messages are carried over only while the old state still has unhandled errors;
        // otherwise the queue restarts with just the new message.
        val previousErrorMessages = LinkedList<ErrorMessage>()

        (globalState as? ErrorMessageState.PendingErrors)?.let { oldErrorMessageState ->
            if (oldErrorMessageState.hasUnhandledErrors()) {
                previousErrorMessages.addAll(oldErrorMessageState.errorMessages)
            }
        }

        // For example, pending [A] still unhandled plus new text B gives [A, B], while with no
        // pending errors the result is just [B].
        val newErrors = previousErrorMessages + ErrorMessage.fromText(errorMessage)
        val isNextPendingErrorsHandled = (globalState as? ErrorMessageState.PendingErrors)?.hasUnhandledErrors() ?: false
        setGlobalState(ErrorMessageState.PendingErrors(LinkedList(newErrors), isNextPendingErrorsHandled))
    }

    @Synchronized
    private fun removeLastError() {
        // Drop the oldest pending error, if any are still unhandled.
        val previousErrorMessages = (globalState as? ErrorMessageState.PendingErrors)?.let { oldErrorMessageState ->
            val messages = when (oldErrorMessageState.hasUnhandledErrors()) {
                false -> return@let null
                true -> LinkedList(oldErrorMessageState.errorMessages)
            }
            messages.removeFirst()
            messages
        }

        // For example, [A, B] becomes PendingErrors([B]), and [A] becomes empty, which collapses
        // to NoErrors rather than an empty pending list.
        val globalState = when (previousErrorMessages) {
            null -> ErrorMessageState.NoErrors
            else -> when (previousErrorMessages.isEmpty()) {
                true -> ErrorMessageState.NoErrors
                else -> ErrorMessageState.PendingErrors(previousErrorMessages)
            }
        }

        setGlobalState(globalState)
    }

    /**
     * Inside each branch the query is smart-cast to its subtype, so overload resolution picks the
     * more specific private overload and the call does not recurse into this method.
     */
    fun loadInitialPage(query: MediaQuery, count: Int): DocumentListLoadResult {
        return when (query) {
            is MediaQuery.PathQuery -> loadInitialPage(query, count)
            is MediaQuery.WidgetQuery -> loadInitialPage(query, count)
        }
    }

    fun loadNextPage(query: MediaQuery, count: Int, cursor: String): DocumentListLoadResult {
        return when (query) {
            is MediaQuery.PathQuery -> loadNextPage(query, count, cursor)
            is MediaQuery.WidgetQuery -> loadNextPage(query, count, cursor)
        }
    }

    /**
     * Idle here means the first page is being fetched, and updateViewState maps it to isLoading.
     * The repository call blocks the calling thread until the response comes back.
     */
    private fun loadInitialPage(query: MediaQuery.PathQuery, count: Int): DocumentListLoadResult {
        val loading = PagedResource.Idle<List<LocalizedDocument>>()
        updateViewState(loading)
        reportLoadError(loading)

        val response = mediaPickerUseCase.searchFirstPage(
            docPath = query.docPath,
            searchTypes = query.searchTypes,
            pageSize = count,
            query = query.serializedProperties
        )

        // The cast assumes every non-Success result is DocumentListLoadResult.Error; any other
        // subtype would throw ClassCastException.
        val resource = when (response) {
            is DocumentListLoadResult.Success -> PagedResource.Content(response.items)
            else -> PagedResource.Error((response as DocumentListLoadResult.Error).errorMsg)
        }
        updateViewState(resource)
        reportLoadError(resource)

        return response
    }

    private fun loadInitialPage(query: MediaQuery.WidgetQuery, count: Int): DocumentListLoadResult {
        val loading = PagedResource.Idle<List<LocalizedDocument>>()
        updateViewState(loading)
        reportLoadError(loading)

        val response = contentUseCase.getWidgetAttachments(
            query.contentId,
            count,
            query.widgetId
        )

        val resource = when (response) {
            is DocumentListLoadResult.Success -> PagedResource.Content(response.items)
            else -> PagedResource.Error((response as DocumentListLoadResult.Error).errorMsg)
        }
        updateViewState(resource)
        reportLoadError(resource)

        return response
    }

    /**
     * Paging continuation uses the Loading and LoadingMore* resources, so progress and errors show
     * in the footer fields rather than replacing the whole list.
     */
    private fun loadNextPage(
        query: MediaQuery.PathQuery,
        count: Int,
        paging: String
    ): DocumentListLoadResult {

        val loadingMore = PagedResource.Loading<List<LocalizedDocument>>()
        updateViewState(loadingMore)
        reportLoadError(loadingMore)

        val response = mediaPickerUseCase.loadMorePage(
            docPath = query.docPath,
            searchTypes = query.searchTypes,
            pageSize = count,
            loadMoreCursor = paging,
            query = query.serializedProperties
        )

        val resource = when (response) {
            is DocumentListLoadResult.Success -> PagedResource.LoadingMoreContent(response.items)
            else -> PagedResource.LoadingMoreError((response as DocumentListLoadResult.Error).errorMsg)
        }
        updateViewState(resource)
        reportLoadError(resource)

        return response
    }

    private fun loadNextPage(
        query: MediaQuery.WidgetQuery,
        count: Int,
        paging: String
    ): DocumentListLoadResult {

        val loadingMore = PagedResource.Loading<List<LocalizedDocument>>()
        updateViewState(loadingMore)
        reportLoadError(loadingMore)

        // contentUseCase.getAttachments takes the cursor before the page size, unlike the named
        // arguments of the path query branch.
        val response = contentUseCase.getAttachments(
            query.contentId,
            paging,
            count,
            query.widgetId
        )

        val resource = when (response) {
            is DocumentListLoadResult.Success -> PagedResource.LoadingMoreContent(response.items)
            else -> PagedResource.LoadingMoreError((response as DocumentListLoadResult.Error).errorMsg)
        }
        updateViewState(resource)
        reportLoadError(resource)

        return response
    }

    // Load errors only go to the global error state once documents are already displayed.
    private fun reportLoadError(response: PagedResource<List<LocalizedDocument>>) {
        // Example: an Error while no list is shown is left to updateViewState's full-screen
        // errorMessage, but the same Error with 20 documents on screen is queued through
        // appendError.
        when(response) {
            is PagedResource.Error -> when(pagedListLiveData.value.isNullOrEmpty()) {
                true -> null
                else -> appendError(response.errorMessage)
            }
            is PagedResource.LoadingMoreError -> when(pagedListLiveData.value.isNullOrEmpty()) {
                true -> null
                else -> appendError(response.errorMessage)
            }
            else -> null
        }
    }

    private fun updateViewState(response: PagedResource<List<LocalizedDocument>>) {
        // Every branch resets the flags it does not own, so only one of isLoading, isLoadingMore,
        // errorMessage or errorMessageLoadingMore is active at a time.
        val newState = when(response) {
            is PagedResource.Idle -> internalViewState.copy(
                isLoading = true,
                isLoadingMore = false,
                errorMessage = null,
                errorMessageLoadingMore = null
            )
            is PagedResource.Error -> internalViewState.copy(
                isLoading = false,
                isLoadingMore = false,
                errorMessage = when(pagedListLiveData.value.isNullOrEmpty()) {
                    // A first-page error fills the full-screen message only when there is no list
                    // to show; if documents are already displayed, errorMessage stays null and the
                    // message goes to the global queue instead.
                    true -> ErrorMessage.fromText(response.errorMessage)
                    else -> null
                },
                errorMessageLoadingMore = null
            )
            is PagedResource.LoadingMoreError -> internalViewState.copy(
                isLoading = false,
                isLoadingMore = false,
                errorMessage = null,
                errorMessageLoadingMore = ErrorMessage.fromText(response.errorMessage)
            )
            is PagedResource.Content -> internalViewState.copy(
                isLoading = false,
                isLoadingMore = false,
                errorMessage = null,
                errorMessageLoadingMore = null
            )
            is PagedResource.LoadingMoreContent -> internalViewState.copy(
                isLoading = false,
                isLoadingMore = false,
                errorMessage = null,
                errorMessageLoadingMore = null
            )
            is PagedResource.Loading -> internalViewState.copy(
                isLoading = false,
                isLoadingMore = true,
                errorMessage = null,
                errorMessageLoadingMore = null
            )
        }

        setViewState(newState)
    }

    private fun setGlobalState(globalState: ErrorMessageState) {
        this.globalState = globalState
        // postValue lets load callbacks on the fetch executor update state; the field above is
        // already current when that call returns.
        this.globalStateLiveData.postValue(globalState)
    }

    private fun setLastQuery(lastQuery: MediaQuery) {
        this.lastQuery = lastQuery
        // Setting value directly means this must run on the main thread, as LiveData requires.
        this.queryLiveData.value = lastQuery
    }

    private fun setViewState(viewState: InternalDocumentListViewState) {
        this.internalViewState = viewState
        this.internalViewStateLiveData.postValue(viewState)
    }

    private fun setupDataSource(query: MediaQuery): LiveData<PagedList<LocalizedDocument>> {
        // The factory receives this view model and the network executor for retries. Page size and
        // initial load are both 30 with placeholders off, so the list holds only loaded items.
        val factory = DocumentDataSourceFactory(
            documentListViewModel = this,
            query = query,
            retryExecutor = networkTaskScheduler.executor
        )

        // Both callbacks read the factory's current source at call time and do nothing if no
        // source has been created yet.
        invalidateCallback = {
            (factory.sourceLiveData.value as DocumentPagingSource?)?.invalidate()
        }

        retryCallback = {
            (factory.sourceLiveData.value as DocumentPagingSource?)?.retry()
        }

        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(30)
            .setInitialLoadSizeHint(30)
            .build()

        return LivePagedListBuilder(factory, config)
            .setFetchExecutor(networkTaskScheduler.executor)
            .build()
    }

    fun dispatchCommand(command: MediaPickerEvent) {
        when (command) {
            is MediaPickerEvent.InitMediaPicker -> {
                // Re-sending an equal query keeps the existing paged list rather than reloading
                // it.
                if (command.query != lastQuery) {
                    setLastQuery(command.query)
                }
            }
            // Cancel drops the oldest queued error, Confirm invalidates the current source, and
            // Close retries the current source.
            MediaPickerEvent.Cancel -> removeLastError()
            MediaPickerEvent.Confirm -> invalidateCallback?.invoke()
            MediaPickerEvent.Close -> retryCallback?.invoke()
        }
    }

    /**
     * Holds only loading and error fields; list data reaches the screen separately through
     * pagedListLiveData.
     */
    private data class InternalDocumentListViewState(
        val errorMessage: ErrorMessage? = null,
        val errorMessageLoadingMore: ErrorMessage? = null,
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false
    )
}
