package com.calvinor.android.features.community.ui.filter

import android.os.Looper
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
        // The initial state is published so observers start with the keyword filter
        _state.value = CommunityFilterNavigationViewState(
            PostFilterType.KEYWORD
        )
    }

    private val _events = MutableLiveData<CommunityFilterEffect?>()
    val events: LiveData<CommunityFilterEffect?>
        get() = _events

    fun dispatch(command: CommunityFilterAction) {
        when (command) {
            is CommunityFilterAction.NavigateTo -> {
                // State is set before the event, so on the main thread
                // observers see the matching state before the event.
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
        // On the main thread the state is set at once; elsewhere postValue may coalesce rapid updates.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _state.value = value
        } else {
            _state.postValue(value)
        }
    }
}
