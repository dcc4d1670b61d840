/*
 * Coordinates feature highlighting through the task handler. Constructing it submits a task that
 * seeds highlight states. Later calls either submit write tasks or hand out observable lists of
 * states. Every task is submitted with a null callback, so neither success nor failure reaches the
 * caller. Whether a task finishes before the next call depends on the task handler.
 */
package com.calvinor.android.features.base.configuration

import androidx.lifecycle.LiveData
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.base.model.HighlightState
import com.calvinor.android.features.base.model.HighlightableFeatureWithState
import com.calvinor.android.usecase.TaskHandler

class HighlightableFeaturesManager(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val highlightableFeatureLocalDataSource: HighlightStore,
    private val localTaskHandler: TaskHandler
) {
    /**
     * Seeding is submitted at construction, so it is queued before any call made on this instance.
     */
    init {
        initializeStates()
    }

    private fun initializeStates() {
        localTaskHandler.execute(
            InitializeHighlightStatesTask(
                ownerLocalDataSource,
                highlightableFeatureLocalDataSource
            ),
            null
        )
    }

    /**
     * Both version numbers are passed unchanged to HighlightFeaturesForVersionUseCase, and any
     * outcome is discarded.
     */
    fun reorderFeatures(oldVersion: Int, newVersion: Int) {
        localTaskHandler.execute(
            HighlightFeaturesForVersionUseCase(
                ownerLocalDataSource,
                highlightableFeatureLocalDataSource,
                HighlightFeaturesForVersionUseCase.RequestValues(
                    oldVersion,
                    newVersion
                )
            ),
            null
        )
    }

    /**
     * Each call builds a new live data object, so each holder registers its own store listener
     * while it is active.
     */
    fun getHighlightableFeaturesLiveData(): LiveData<List<HighlightableFeatureWithState>> {
        return HighlightableFeaturesLiveData(
            ownerLocalDataSource,
            highlightableFeatureLocalDataSource,
            localTaskHandler
        )
    }

    /**
     * Dismissing writes NotHighlighted for the feature. Open live data objects refresh only if the
     * store notifies its listeners of this write.
     */
    fun dismissHighlight(feature: FeatureType) {
        localTaskHandler.execute(
            HighlightFeatureUseCase(
                ownerLocalDataSource,
                highlightableFeatureLocalDataSource,
                HighlightFeatureUseCase.RequestValues(
                    HighlightableFeatureWithState(
                        feature,
                        HighlightState.NotHighlighted
                    )
                )
            ),
            null
        )
    }
}
