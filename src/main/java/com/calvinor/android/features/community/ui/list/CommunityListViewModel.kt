/*
 * Exposes the combined community list state to the screen and passes user commands on to the list
 * store.
 */
package com.calvinor.android.features.community.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.community.interactor.CommunityListMediator
import com.calvinor.android.features.community.interactor.CommunityListScreenState
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.ui.list.state.CommunityListStore
import com.calvinor.android.features.community.ui.list.state.ListCommand

class CommunityListViewModel(private val useCase: CommunityListUseCases, private val store: CommunityListStore) : ViewModel() {

    /**
     * Built once when the ViewModel is created from the three use-case sources and the store, so
     * each getter runs once per ViewModel.
     */
    val items: LiveData<CommunityListScreenState> = CommunityListMediator(
        useCase.getCommunities(),
        useCase.getSubscribedCommunities(),
        useCase.getWritableCommunities(),
        store
    )

    /**
     * Commands go to the same store that is handed to the mediator above.
     */
    fun dispatch(command: ListCommand) {
        store.dispatch(command)
    }
}
