/*
 * Holds the community details state and forwards actions to a CommunityDetailsStore. The state
 * comes from CommunityDetailsLiveData, built from that store and the use cases. start must be
 * called with a community id to send the first query. After that, pin updates or new posts for
 * that community, read from the app-wide Dispatcher channel, each cause a Refresh action.
 */
package com.calvinor.android.features.community.ui.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.community.actions.CommunityAction as CommunityEvent
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsStore
import com.calvinor.android.features.community.ui.details.state.CommunityDetailsLiveData
import com.calvinor.android.features.community.ui.details.state.DetailsState
import com.calvinor.android.tracking.TrackingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterIsInstance

class CommunityDetailsViewModel(
    private val store: CommunityDetailsStore,
    communityUseCase: CommunityListManager,
    eventBus: Dispatcher,
    ownerUseCase: AuthenticationRepository,
    postUseCase: CommunityUseCases,
    trackingManager: TrackingManager
) : ViewModel() {

    /**
     * Set by start and compared against incoming events to decide whether a refresh is needed.
     */
    private var communityId: String? = null

    /**
     * Lets start run only once per ViewModel, so any later call is ignored, even one with a
     * different id.
     */
    private var started = false

    private val detailsState: LiveData<DetailsState>
    val state: LiveData<DetailsState>
        get() = detailsState

    init {
        // Refresh the details when an event concerns the displayed community.
        viewModelScope.launch {
            // consumeAsFlow removes events from the channel, so an event collected here is not
            // delivered to any other receiver of it.
            Dispatcher.instance.consumeAsFlow()
                .filterIsInstance<CommunityEvent>()
                .collect {
                    if (it is CommunityEvent.PostPinUpdate && it.communityId == communityId) {
                        // Switches to the main dispatcher so the store is driven from the main
                        // thread.
                        withContext(Dispatchers.Main) {
                            dispatch(CommunityDetailsAction.Refresh)
                        }
                    } else if (it is CommunityEvent.PostCreated && it.communityId == communityId) {
                        withContext(Dispatchers.Main) {
                            dispatch(CommunityDetailsAction.Refresh)
                        }
                    }
                }
        }

        // Uses the same store that start and dispatch send to, so those actions drive this state.
        detailsState =
            CommunityDetailsLiveData(store, communityUseCase, ownerUseCase, postUseCase, trackingManager)
    }

    fun start(communityId: String) {
        if (!started) {
            started = true
            this.communityId = communityId
            store.dispatch(CommunityDetailsAction.RequestNewQuery(communityId, null))
        }
    }

    /**
     * Also called by the event collector to send Refresh.
     */
    fun dispatch(commands: CommunityDetailsAction) {
        store.dispatch(commands)
    }
}
