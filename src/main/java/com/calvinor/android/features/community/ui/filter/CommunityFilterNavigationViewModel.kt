package com.calvinor.android.features.community.ui.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.community.post.CommunityFilterAction
import com.calvinor.android.features.community.post.CommunityFilterEffect
import com.calvinor.android.features.community.post.CommunityFilterNavigationViewState
import com.calvinor.android.features.community.post.PostFilterType

class CommunityFilterNavigationViewModel : ViewModel() {

    private val _state =
        MutableLiveData<CommunityFilterNavigationViewState>()
    val state: LiveData<CommunityFilterNavigationViewState>
        get() = _state

    init {
        // The initial state is built but not published; observers start without a value
        CommunityFilterNavigationViewState(
            PostFilterType.KEYWORD
        )
    }

    private val _events = MutableLiveData<CommunityFilterEffect?>()
    val events: LiveData<CommunityFilterEffect?>
        get() = _events

    fun dispatch(command: CommunityFilterAction) {
        when (command) {
            is CommunityFilterAction.NavigateTo -> {
                // State is posted asynchronously while the event is set synchronously, so
                // observers can see the event before the matching state.
                setState(CommunityFilterNavigationViewState(command.filterType))
                _events.value =
                    CommunityFilterEffect.NavigateTo(
                        command.filterType
                    )
            }
            CommunityFilterAction.Open -> {
                setState(CommunityFilterNavigationViewState(PostFilterType.KEYWORD))
                // Opening always resets to the keyword filter and emits a reset event.
                _events.value = CommunityFilterEffect.Reset
            }
            CommunityFilterAction.Close -> {
                // Clearing the event keeps a later observer from replaying the last navigation.
                _events.value = null
            }
            is CommunityFilterAction.Restore -> {
                setState(command.viewState)
            }
            else -> {
            }
        }
    }

    private fun setState(value: CommunityFilterNavigationViewState) {
        // postValue may coalesce rapid updates; only the last posted state is delivered.
        _state.postValue(value)
    }
}
