/*
 * Merges login state, the home store's state and the highlighted features into a single HomeState
 * stream. Each source callback caches its latest value and calls publish, which rebuilds the whole
 * state from all three caches. As a result, a change in any one source re-emits a complete
 * HomeState.
 */
package com.calvinor.android.features.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.HighlightableFeatureWithState
import com.calvinor.android.features.home.action.HomeState as HomeActionState
import com.calvinor.android.features.home.tabstate.DeepLinkTabResolver

@Suppress("ComponentVisibilityModifier")
class HomeLiveData(
    ownerLiveData: LiveData<AuthState>,
    stateLiveData: LiveData<HomeActionState>,
    highlightableFeatureLiveData: LiveData<List<HighlightableFeatureWithState>>,
    private val urlToTabConverter: DeepLinkTabResolver
) : MediatorLiveData<HomeState>() {

    private var owner: Owner? = null
    private var state: HomeActionState? = null

    private var highlightableFeatures: List<HighlightableFeatureWithState>? = null

    init {
        // Any state other than Authenticated clears owner to null, and that null is passed on to
        // createHomeState.
        addSource(ownerLiveData) { ownerState ->
            owner = (ownerState as? AuthState.Authenticated)?.owner
            publish()
        }

        addSource(stateLiveData) { newState ->
            state = newState
            publish()
        }

        // The list can be null until its source emits; createHomeState receives it as it stands.
        addSource(highlightableFeatureLiveData) { list ->
            highlightableFeatures = list
            publish()
        }
    }

    // Nothing is emitted until the store has produced a state.
    private fun publish() {
        // setValue is called directly because MediatorLiveData runs source callbacks on the main
        // thread.
        state?.let { currentState ->
            setValue(createHomeState(currentState, owner, highlightableFeatures, urlToTabConverter))
        }
    }
}
