/*
 * Backs the social dashboard screen by merging a paged list of dashboard items with loading, empty
 * and error flags into one observable view state. Pages come from a data source factory that is
 * handed this view model and the network executor. loadFirstPage and loadNextPage fetch through
 * the use cases and turn each DashboardResponse into a PagedResource. That resource rewrites the
 * internal state and, when items are already shown, adds to a queue of share errors. handleCommand
 * receives screen events, and Init must come before any page load because it sets the organization
 * id.
 */
package com.calvinor.android.features.socialadvocacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.clarins.inside.android.R
import com.calvinor.android.common2.EmptyMessage
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.PagedResource
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardEvent
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResponse
import com.calvinor.android.features.socialadvocacy.dashboard.MessageQueueState
import com.calvinor.android.features.socialadvocacy.dashboard.SocialDashboardItem
import com.calvinor.android.features.socialadvocacy.dashboard.SocialDashboardViewState
import com.calvinor.android.features.socialadvocacy.usecase.ClearSocialAdvocacyNotificationsUseCase
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases
import com.calvinor.android.usecase.TaskScheduler
import java.util.LinkedList

class SocialDashboardViewModel(
    private val useCase: SocialAdvocacyUseCases,
    private val networkTaskScheduler: TaskScheduler
) : ViewModel() {

    /**
     * hasSharingPlatform and canManageShareableContents only feed buildEmptyState and are never
     * copied into the public view state. hasWelcomeBanner stays null until an Init or
     * UpdateWelcomeBannerVisibility event sets it.
     */
    private data class InternalSocialDashboardViewState(
        val emptyMessage: EmptyMessage? = null,
        val errorMessage: ErrorMessage? = null,
        val errorMessageLoadingMore: ErrorMessage? = null,
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false,
        val hasSharingPlatform: Boolean = true,
        val canManageShareableContents: Boolean = true,
        val hasWelcomeBanner: Boolean? = null
    )

    /**
     * Both callbacks are declared above pagedList, so their null initializers run first. The
     * assignments made by createPagedList during construction are therefore not overwritten.
     */
    private var retryCallback: (() -> Any?)? = null
    private var loadMoreCallback: (() -> Any?)? = null
    /**
     * Set only by the Init event. loadFirstPage and loadNextPage read it, so calling either one
     * before Init throws UninitializedPropertyAccessException.
     */
    private lateinit var organizationId: String

    private val internalState = MutableLiveData<InternalSocialDashboardViewState>()
    /**
     * Holds the latest state synchronously, so the next copy builds on it before the posted value
     * reaches observers. Because postValue delivers only the last value set before the main thread
     * runs, short-lived steps such as the Idle reset may never be observed.
     */
    private var state: InternalSocialDashboardViewState = InternalSocialDashboardViewState()
        set(value) {
            field = value
            // The data source loads pages on the network executor: the state is posted to the main thread.
            internalState.postValue(value)
        }

    private val shareState = MutableLiveData<MessageQueueState>()
    /**
     * Queue of error messages shown over existing items; it stays NoErrors until a load fails
     * while the list has items.
     */
    private var currentShareState: MessageQueueState = MessageQueueState.NoErrors
        set(value) {
            field = value
            shareState.postValue(value)
        }

    /**
     * Must be declared after the callback fields, which createPagedList assigns, and before
     * globalViewState, which adds it as a source.
     */
    private val pagedList: LiveData<PagedList<SocialDashboardItem>> = createPagedList()

    /**
     * Merges the internal state and the paged list into the view state
     */
    private val globalViewState: LiveData<SocialDashboardViewState> =
        MediatorLiveData<SocialDashboardViewState>().apply {
            // Each source merges into the last emitted value, so the list and the flags update
            // independently. Before the first emission, a default SocialDashboardViewState is the
            // base.
            addSource(internalState) { viewState ->
                // update everything but the pagedList
                val currentViewState = value ?: SocialDashboardViewState()
                value = currentViewState.copy(
                    errorMessage = viewState.errorMessage,
                    errorMessageLoadingMore = viewState.errorMessageLoadingMore,
                    isLoading = viewState.isLoading,
                    isLoadingMore = viewState.isLoadingMore,
                    emptyMessage = viewState.emptyMessage,
                    hasWelcomeBanner = viewState.hasWelcomeBanner
                )
            }

            addSource(pagedList) { currentPagedList ->
                // update only the pagedList
                val currentViewState = value ?: SocialDashboardViewState()
                value = currentViewState.copy(
                    data = currentPagedList
                )
            }
        }

    /**
     * Starts in the full-screen loading state before Init arrives.
     */
    init {
        updateState(
            InternalSocialDashboardViewState(
                isLoading = true
            )
        )
    }

    internal fun getShareState(): LiveData<MessageQueueState> {
        return shareState
    }

    internal fun getGlobalViewState(): LiveData<SocialDashboardViewState> {
        return globalViewState
    }

    /**
     * Posts the loading state, then calls the use case synchronously on the caller's thread. An
     * Error result becomes a full-screen or queued error and Success becomes content. The response
     * is returned unchanged to the caller.
     */
    internal fun loadFirstPage(count: Int): DashboardResponse {
        applyResponse(PagedResource.Idle())
        showErrorIfEmpty(PagedResource.Idle())

        return useCase.getSocialDashboard(organizationId, count).also {
            val pagedResponse = when (it) {
                is DashboardResponse.Error -> {
                    PagedResource.Error(it.errorMsg)
                }
                is DashboardResponse.Success -> {
                    PagedResource.Content(it.items)
                }
            }
            applyResponse(pagedResponse)
            showErrorIfEmpty(pagedResponse)
        }
    }

    /**
     * Same flow for later pages, using the cursor. Loading shows the bottom loader, and a failure
     * becomes LoadingMoreError, which sets errorMessageLoadingMore and, when items are shown, also
     * queues a share error.
     */
    internal fun loadNextPage(count: Int, cursor: String): DashboardResponse {
        applyResponse(PagedResource.Loading())
        showErrorIfEmpty(PagedResource.Loading())

        return useCase.getSocialDashboardPage(organizationId, count, cursor).also {
            val pagedResponse = when (it) {
                is DashboardResponse.Error -> {
                    PagedResource.LoadingMoreError(it.errorMsg)
                }
                is DashboardResponse.Success -> {
                    PagedResource.LoadingMoreContent(it.items)
                }
            }
            applyResponse(pagedResponse)
            showErrorIfEmpty(pagedResponse)
        }
    }

    internal fun handleCommand(command: DashboardEvent) {
        // Retry runs loadMoreCallback, which retries the current data source's last failed load.
        // Dismiss runs retryCallback, which invalidates the data source so the paged list builds a
        // new one and reloads.
        when (command) {
            is DashboardEvent.Init -> {
                // An earlier welcome banner value wins over the command's. For example, false set
                // by UpdateWelcomeBannerVisibility survives a later Init carrying true; the
                // command's value is used only while the state is null.
                updateState(
                    state.copy(
                        hasSharingPlatform = command.hasSupportedSharingMethod,
                        canManageShareableContents = command.canManageShareableContents,
                        hasWelcomeBanner = state.hasWelcomeBanner ?: command.hasWelcomeBanner
                    )
                )
                organizationId = command.organizationId
                refreshPage()
            }
            is DashboardEvent.Refresh -> {
                // Refresh only advances the share error queue; dismissError removes the oldest
                // queued message.
                dismissError()
            }
            is DashboardEvent.Retry -> loadMoreCallback?.invoke()
            is DashboardEvent.Dismiss -> retryCallback?.invoke()
            is DashboardEvent.UpdateWelcomeBannerVisibility -> {
                updateState(state.copy(hasWelcomeBanner = command.hasWelcomeBanner))
            }
        }
    }

    /**
     * Earlier messages are kept only when the current state is an Error whose hasMoreErrors is
     * true; otherwise the queue restarts with just this message. Example: Error([a], false) plus b
     * gives Error([b], false), while Error([a], true) plus b gives Error([a, b], true).
     */
    private fun addErrorState(errorMessage: String) {
        val newErrors = LinkedList<ErrorMessage>()
        val queueState = currentShareState as? MessageQueueState.Error

        if (queueState?.hasMoreErrors == true) {
            newErrors.addAll(queueState.errorMessages)
        }

        newErrors.add(ErrorMessage.of(errorMessage))

        updateShareState(
            MessageQueueState.Error(
                newErrors,
                queueState?.hasMoreErrors ?: false
            )
        )
    }

    /**
     * Checks run in order. With no sharing platform the no-method message shows even when items
     * exist. With a platform, no data and canManageShareableContents true, the can-manage empty
     * message shows. No data without that permission yields null.
     */
    private fun buildEmptyState(state: InternalSocialDashboardViewState, hasData: Boolean): EmptyMessage? {
        return when {
            !state.hasSharingPlatform -> EmptyMessage(
                titleResId = R.string.ui_social_dashboard_list_stateNoShareableMethod_title,
                subtitleResId = R.string.ui_social_dashboard_list_stateNoShareableMethod_subtitle,
                iconResId = R.drawable.ic_social_dashboard_list_state_empty
            )
            !hasData && state.canManageShareableContents -> EmptyMessage(
                titleResId = R.string.ui_social_dashboard_list_stateEmptyCanManageShareableContents_title,
                subtitleResId = R.string.ui_social_dashboard_list_stateEmptyCanManageShareableContents_subtitle,
                iconResId = R.drawable.ic_social_dashboard_list_state_empty
            )
            else -> null
        }
    }

    /**
     * Clears the social advocacy notifications
     */
    private fun refreshPage() {
        useCase.dismissNotifications(ClearSocialAdvocacyNotificationsUseCase.RequestValues(), null)
    }

    /**
     * Dismiss the current error
     */
    private fun dismissError() {
        // When hasMoreErrors is true, drops the oldest message and becomes NoErrors once the copy
        // is empty. Example: [a, b] becomes [b], and [a] becomes NoErrors. Any other state,
        // including an Error with hasMoreErrors false, goes straight to NoErrors.
        val queueState = currentShareState as? MessageQueueState.Error
        val nextShareState = if (queueState?.hasMoreErrors == true) {
            // Works on a copy, so the list held by the previous state is not mutated.
            LinkedList(queueState.errorMessages).let {
                it.removeFirst()

                if (it.isEmpty()) {
                    MessageQueueState.NoErrors
                } else {
                    MessageQueueState.Error(it)
                }
            }
        } else {
            MessageQueueState.NoErrors
        }
        updateShareState(nextShareState)
    }

    /**
     * Queues an error message for the given [response] when the dashboard already has items
     */
    private fun showErrorIfEmpty(response: PagedResource<List<SocialDashboardItem>>) {
        // Works together with applyResponse: when the list already has items, a failure is not
        // shown full-screen and goes to the share error queue instead. With no items, nothing is
        // queued here.
        when (response) {
            is PagedResource.Error -> {
                if (!pagedList.value.isNullOrEmpty()) {
                    addErrorState(response.errorMessage)
                }
            }
            is PagedResource.LoadingMoreError -> {
                if (!pagedList.value.isNullOrEmpty()) {
                    addErrorState(response.errorMessage)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Convert a resource item into an internal state
     *
     * @param response The [PagedResource] to apply to internal [InternalSocialDashboardViewState]
     */
    private fun applyResponse(response: PagedResource<List<SocialDashboardItem>>) {
        // Every branch resets both loading flags and all three messages. Each response thus fully
        // replaces the previous loading and error picture while keeping the sharing, permission
        // and banner fields.
        updateState(
            when (response) {
                is PagedResource.Idle -> {
                    state.copy(
                        isLoading = true,
                        isLoadingMore = false,
                        emptyMessage = null,
                        errorMessage = null,
                        errorMessageLoadingMore = null
                    )
                }
                is PagedResource.Content<List<SocialDashboardItem>> -> {
                    // The empty message comes from this page alone. For example, an empty first
                    // page with a sharing platform and canManageShareableContents true shows the
                    // can-manage empty message.
                    state.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        emptyMessage = buildEmptyState(state, !response.data.isEmpty()),
                        errorMessage = null,
                        errorMessageLoadingMore = null
                    )
                }
                is PagedResource.Error -> {
                    // Reads the list already delivered to pagedList, not this response. With no
                    // items yet the error fills the screen; otherwise errorMessage stays null and
                    // showErrorIfEmpty queues the message instead.
                    val hasEmptyList = pagedList.value.isNullOrEmpty()
                    state.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        emptyMessage = null,
                        errorMessage = if (hasEmptyList) ErrorMessage.of(response.errorMessage) else null,
                        errorMessageLoadingMore = null
                    )
                }
                is PagedResource.Loading -> {
                    state.copy(
                        isLoading = false,
                        isLoadingMore = true,
                        emptyMessage = null,
                        errorMessage = null,
                        errorMessageLoadingMore = null
                    )
                }
                is PagedResource.LoadingMoreContent<List<SocialDashboardItem>> -> {
                    // New items arrive through the PagedList itself, so this branch only clears
                    // flags and messages. No empty message is ever built for later pages.
                    state.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        emptyMessage = null,
                        errorMessage = null,
                        errorMessageLoadingMore = null
                    )
                }
                is PagedResource.LoadingMoreError -> {
                    state.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        emptyMessage = null,
                        errorMessage = null,
                        errorMessageLoadingMore = ErrorMessage.of(response.errorMessage)
                    )
                }
            }
        )
    }

    private fun updateShareState(value: MessageQueueState) {
        currentShareState = value
    }

    private fun updateState(value: InternalSocialDashboardViewState) {
        state = value
    }

    /**
     * Runs during construction and passes this to the factory before the constructor finishes. The
     * callbacks read sourceLiveData each time they run, so they act on whichever data source is
     * current, including one created after an invalidation.
     */
    private fun createPagedList(): LiveData<PagedList<SocialDashboardItem>> {
        val dataSourceFactory = SocialDashboardDataSourceFactory(
            this,
            networkTaskScheduler.executor
        )

        // Invalidates the current data source
        retryCallback = {
            dataSourceFactory.sourceLiveData.value?.invalidate()
        }

        // Retries the last failed load of the current data source
        loadMoreCallback = {
            dataSourceFactory.sourceLiveData.value?.retry()
        }

        // Both the page size and the initial load hint are 10 items. Without placeholders, the
        // list holds only items that have actually loaded.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(10)
            .setInitialLoadSizeHint(10)
            .build()
        // Fetches on the same executor given to the factory, which is why state changes are posted
        // rather than set directly.
        return LivePagedListBuilder(dataSourceFactory, config)
            .setFetchExecutor(networkTaskScheduler.executor)
            .build()
    }
}
