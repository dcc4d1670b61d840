/*
 * Writes event start and end values from their update actions into the draft post. Each action
 * touches only its own field, and any other action leaves the state as it is.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies as SavePostBaseAction
import com.calvinor.android.features.community.savepost.action.SavePostState

val linkReducer: (SavePostState, SavePostBaseAction) -> SavePostState = { previousState, action ->
    when (action) {
        is SavePostAction.UpdateEventEnd -> {
            // The copy carries over every other newPostData field, including eventStart, so
            // setting the end never resets the start.
            previousState.copy(
                newPostData = previousState.newPostData.copy(
                    eventEnd = action.eventEnd
                )
            )
        }
        is SavePostAction.UpdateEventStart -> {
            previousState.copy(
                newPostData = previousState.newPostData.copy(
                    eventStart = action.eventStart
                )
            )
        }
        else -> previousState
    }
}
