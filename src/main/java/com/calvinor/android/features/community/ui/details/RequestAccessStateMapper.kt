/*
 * A function object that takes a LikingState and returns its state property.
 */
package com.calvinor.android.features.community.ui.details

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.LikingState

object RequestAccessStateMapper :
    (LikingState) -> SimpleLoadingState by { it.state }
