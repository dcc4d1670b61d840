/*
 * Exposes every feature's highlight state as observable data and keeps it current while observed.
 * When an observer becomes active, it registers a listener on the highlight store and loads all
 * states at once. It reloads the full list on each later highlight change. The states are loaded
 * through a LoadHighlightStatesTask run by the task handler, and only successful results are
 * published.
 */
package com.calvinor.android.features.base.configuration

import androidx.lifecycle.LiveData
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.base.model.HighlightableFeatureWithState
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.TaskHandler

class HighlightableFeaturesLiveData(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val highlightableFeatureLocalDataSource: HighlightStore,
    private val localTaskHandler: TaskHandler
) : LiveData<List<HighlightableFeatureWithState>>() {

    /**
     * Kept in a field so that onInactive removes the very same function instance that onActive
     * added; a fresh lambda there would leave the listener registered. The changed feature is
     * ignored because every reload rebuilds the whole list.
     */
    private val onHighlightChanged: (FeatureType) -> Unit = { _ ->
        fetchFeatures()
    }

    override fun onActive() {
        highlightableFeatureLocalDataSource.addHighlightListener(onHighlightChanged)
        // Loads right away so a new observer does not wait for the next highlight change.
        fetchFeatures()
    }

    override fun onInactive() {
        highlightableFeatureLocalDataSource.removeHighlightListener(onHighlightChanged)
    }

    private fun fetchFeatures() {
        localTaskHandler.execute(
            LoadHighlightStatesTask(
                ownerLocalDataSource,
                highlightableFeatureLocalDataSource
            ),
            featureStatesCallback
        )
    }

    /**
     * setValue must run on the main thread, so this relies on the task handler delivering
     * callbacks there.
     */
    private val featureStatesCallback = object : BaseTask.Callback<LoadHighlightStatesTask.ResponseValue, ErrorMessage> {

        override fun onSuccess(response: LoadHighlightStatesTask.ResponseValue) {
            setValue(response.highlightableFeatureWithStateList)
        }

        override fun onError(error: ErrorMessage) {
            // Errors are ignored.
        }
    }
}
