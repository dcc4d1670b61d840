/*
 * Marks as highlighted each feature type whose code is above the version being upgraded from. run
 * requires an owner, walks every FeatureType value, sets Highlighted for each type whose code
 * exceeds oldVersion, and then reports success.
 */
package com.calvinor.android.features.base.configuration

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.base.model.HighlightState
import com.calvinor.android.usecase.BaseTask

class HighlightFeaturesForVersionUseCase(
    ownerLocalDataSource: SocialNetworkViewModel,
    highlightableFeatureLocalDataSource: HighlightStore,
    requestValues: RequestValues
) : BaseTask<HighlightFeaturesForVersionUseCase.RequestValues, HighlightFeaturesForVersionUseCase.ResponseValue, ErrorMessage>(
    requestValues
) {

    private val ownerDataSource = ownerLocalDataSource

    private val highlightableFeatureDataSource = highlightableFeatureLocalDataSource

    override fun run(requestValues: RequestValues) {
        if (ownerDataSource.state == null) {
            notifyError(
                ErrorMessage.of("No owner available")
            )
            return
        }

        // For example, with oldVersion 3, types with codes 4 and 5 become highlighted, while types
        // with codes up to 3 keep whatever state they had. newVersion is never read.
        FeatureType.values().forEach { featureType ->
            if (requestValues.oldVersion < featureType.code) {
                highlightableFeatureDataSource.setHighlight(featureType, HighlightState.Highlighted)
            }
        }

        notifySuccess(ResponseValue)
    }

    data class RequestValues(val oldVersion: Int, val newVersion: Int) : BaseTask.RequestValues

    object ResponseValue : BaseTask.ResponseValues
}
