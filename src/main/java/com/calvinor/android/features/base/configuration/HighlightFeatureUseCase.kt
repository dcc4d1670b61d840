/*
 * Records the highlight state of one feature in the highlight store, taking the feature and state
 * from the request. run checks that an owner is present, writes the pair and reports the
 * ResponseValue singleton as success.
 */
package com.calvinor.android.features.base.configuration

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.model.HighlightableFeatureWithState
import com.calvinor.android.usecase.BaseTask

class HighlightFeatureUseCase(
    ownerLocalDataSource: SocialNetworkViewModel,
    highlightableFeatureLocalDataSource: HighlightStore,
    requestValues: RequestValues
) : BaseTask<HighlightFeatureUseCase.RequestValues, HighlightFeatureUseCase.ResponseValue, ErrorMessage>(
    requestValues
) {

    private val ownerDataSource = ownerLocalDataSource

    private val featureDataSource = highlightableFeatureLocalDataSource

    override fun run(requestValues: RequestValues) {
        // Only the presence of an owner is checked; its ids are not passed to the store, so the
        // highlight is stored without any owner key.
        if (ownerDataSource.state == null) {
            notifyError(
                ErrorMessage.of("No owner available")
            )
            return
        }

        featureDataSource.setHighlight(
            requestValues.highlightableFeatureWithState.feature,
            requestValues.highlightableFeatureWithState.state
        )

        notifySuccess(ResponseValue)
    }

    data class RequestValues(
        val highlightableFeatureWithState: HighlightableFeatureWithState,
    ) : BaseTask.RequestValues

    /**
     * Success carries no data, so one object serves every call.
     */
    object ResponseValue : BaseTask.ResponseValues
}
