/*
 * Screen ViewModel that exposes the editor's view state and passes user actions on to the store.
 * The state LiveData watches that same store and the community it refers to. Results of dispatch
 * therefore reach observers through getState and are not returned directly.
 */
package com.calvinor.android.features.community.savepost

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostStore
import com.calvinor.android.features.community.savepost.viewstate.SavePostStateLiveData
import com.calvinor.android.features.community.savepost.viewstate.ViewState

class SavePostViewModel(
    private val store: SavePostStore,
    private val ownerUseCase: AuthenticationRepository,
    private val communityUseCase: CommunityListManager
) : ViewModel() {

    private val state = SavePostStateLiveData(store, ownerUseCase, communityUseCase)

    fun getState(): LiveData<ViewState> = state

    fun dispatch(command: SavePostAction) {
        store.dispatch(command)
    }
}
