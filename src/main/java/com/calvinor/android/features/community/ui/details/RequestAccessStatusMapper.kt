/*
 * A function object that takes a VotingState and returns its state property.
 */
package com.calvinor.android.features.community.ui.details

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.VotingState

object RequestAccessStatusMapper :
    (VotingState) -> SimpleLoadingState by { it.state }
