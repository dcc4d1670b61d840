/*
 * Folds query edits and mention additions or removals into a new SavePostState, and returns the
 * previous state for any other action. Each branch returns a copy of the state instead of changing
 * it. The mention branches work on a mutable copy of the list, so the earlier state's list stays
 * as it was.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.features.community.savepost.action.AddMentionedUser
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies as SavePostBaseAction
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UpdateQueryAction

val attachmentListReducer: (SavePostState, SavePostBaseAction) -> SavePostState = { previousState, action ->
    when (action) {
        is UpdateQueryAction -> {
            previousState.copy(
                userQuery = action.userQuery
            )
        }
        is AddMentionedUser -> {
            // A null mention list counts as empty, so the first added mention gives a one-element
            // list. Duplicates are not checked, so adding the same user twice stores two entries.
            val currentMentions =
                previousState.newPostData.mentionDetails?.toMutableList() ?: mutableListOf()
            currentMentions.add(action.mentionDetails)
            previousState.copy(
                newPostData = previousState.newPostData.copy(
                    mentionDetails = currentMentions
                )
            )
        }
        is SavePostAction.RemoveMentionedUser -> {
            val currentMentions =
                previousState.newPostData.mentionDetails?.toMutableList() ?: mutableListOf()
            // Only the first mention with a matching id is removed. If none matches, nothing is
            // removed, but a null mentionDetails still becomes an empty list.
            val foundMention = currentMentions.firstOrNull { it.id == action.userId }
            currentMentions.remove(foundMention)
            previousState.copy(
                newPostData = previousState.newPostData.copy(
                    mentionDetails = currentMentions
                )
            )
        }
        else -> previousState
    }
}
