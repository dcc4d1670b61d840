/*
 * Gives each feature with no recorded highlight its first state, so later loads find a concrete
 * value. It needs an owner from the owner source and reports an error without writing anything
 * when there is none. Features that already have a state are left untouched, so running it again
 * changes nothing.
 */
package com.calvinor.android.features.base.configuration

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.base.configuration.FeatureVisibility.isFeatureEnabled
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.base.model.HighlightState
import com.calvinor.android.usecase.BaseTask

class InitializeHighlightStatesTask(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val highlightableFeatureLocalDataSource: HighlightStore
) : BaseTask<InitializeHighlightStatesTask.InitializeRequest, InitializeHighlightStatesTask.InitializeResponse, ErrorMessage>(InitializeHighlightStatesTask.InitializeRequest) {

    object InitializeRequest : BaseTask.RequestValues

    object InitializeResponse : BaseTask.ResponseValues

    override fun run(requestValues: InitializeRequest) {
        // The owner is needed to check whether a feature is enabled, so a missing owner stops the
        // task before any feature is touched.
        val owner = ownerLocalDataSource.state
            ?: return notifyError(ErrorMessage.fromText("No owner available"))

        for (feature in FeatureType.values()) {
            // Only UnknownHighlighted entries are written, which keeps states set by an earlier
            // run or by a dismissal.
            if (highlightableFeatureLocalDataSource.getHighlight(feature) == HighlightState.UnknownHighlighted) {
                // An enabled feature starts as NotHighlighted and a disabled one as Highlighted.
                // For example, two unknown features where only the first is enabled end up
                // NotHighlighted and Highlighted.
                val highlightState = if (isFeatureEnabled(owner, feature)) {
                    HighlightState.NotHighlighted
                } else {
                    HighlightState.Highlighted
                }
                highlightableFeatureLocalDataSource.setHighlight(feature, highlightState)
            }
        }

        notifySuccess(InitializeResponse)
    }
}
