/*
 * Reads the stored highlight state of every feature type into one list for observers. Like the
 * seeding task, it requires an owner to be present and fails with an error text otherwise.
 */
package com.calvinor.android.features.base.configuration

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.base.model.HighlightableFeatureWithState
import com.calvinor.android.usecase.BaseTask

class LoadHighlightStatesTask(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val highlightableFeatureLocalDataSource: HighlightStore
) : BaseTask<LoadHighlightStatesTask.FeatureStatesRequest, LoadHighlightStatesTask.ResponseValue, ErrorMessage>(LoadHighlightStatesTask.FeatureStatesRequest) {

    data class ResponseValue(val highlightableFeatureWithStateList: List<HighlightableFeatureWithState>) : BaseTask.ResponseValues

    object FeatureStatesRequest : BaseTask.RequestValues

    override fun run(requestValues: FeatureStatesRequest) {
        // The owner value is only checked for presence and is not used further.
        ownerLocalDataSource.state
            ?: return notifyError(ErrorMessage.fromText("No owner available"))

        // The list follows the enum's declaration order and has one entry per FeatureType,
        // whatever its state.
        val features = FeatureType.values().map { featureType ->
            val highlightState = highlightableFeatureLocalDataSource.getHighlight(featureType)

            HighlightableFeatureWithState(featureType, highlightState)
        }
        notifySuccess(ResponseValue(features))
    }
}
