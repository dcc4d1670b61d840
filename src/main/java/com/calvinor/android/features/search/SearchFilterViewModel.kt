package com.calvinor.android.features.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.search.model.SearchFilterAction
import com.calvinor.android.features.search.model.SearchFilterViewState
import com.calvinor.android.features.search.model.SearchMode
import com.calvinor.android.features.search.model.SearchNavigation
import kotlin.properties.Delegates

/**
 * ViewModel for the view state and navigation events of the search filters
 */
class SearchFilterViewModel : ViewModel() {

    private val _stateLiveData = MutableLiveData<SearchFilterViewState>()
    /**
     * Every assignment to currentViewState is pushed to _stateLiveData, so observers see each new
     * state.
     */
    private val currentViewStateDelegate = Delegates.observable(SearchFilterViewState()) { _, _, newValue ->
        _stateLiveData.value = newValue
    }

    private var currentViewState by currentViewStateDelegate

    private val _eventLiveData = MutableLiveData<SearchNavigation>()
    val eventLiveData: LiveData<SearchNavigation>
        get() = _eventLiveData

    /**
     * LiveData on the view state of the Search Filter
     */
    val stateLiveData: LiveData<SearchFilterViewState>
        get() = _stateLiveData

    /**
     * Command to be used by the Search Filter to trigger events and update the state
     */
    fun handleCommand(command: SearchFilterAction) {
        when (command) {
            is SearchFilterAction.ChooseBucketForFacet -> {
                currentViewState = SearchFilterViewState(SearchMode.BUCKETS)
                // The state is set before the event so observers reacting to navigation already
                // see bucket mode.
                _eventLiveData.value = SearchNavigation.NavigateToBuckets(command.selectedFacet)
            }

            is SearchFilterAction.BucketSelected -> {
                currentViewState = SearchFilterViewState(SearchMode.FACETS)
                _eventLiveData.value = SearchNavigation.NavigateToResults
            }

            SearchFilterAction.Reset -> {
                // Reset steps back one level: from buckets it returns to facets, from any other
                // mode it clears the mode and navigates back.
                when (currentViewState.currentFilter) {
                    SearchMode.BUCKETS -> {
                        currentViewState = SearchFilterViewState(SearchMode.FACETS)
                        _eventLiveData.value = SearchNavigation.NavigateToResults
                    }
                    else -> {
                        currentViewState = SearchFilterViewState(null)
                        _eventLiveData.value = SearchNavigation.NavigateBack
                    }
                }
            }

            is SearchFilterAction.Restore -> {
                // Restore only sets the state and emits no navigation event, so restoring does not
                // move the screen.
                currentViewState = command.viewState
            }
        }
    }
}
