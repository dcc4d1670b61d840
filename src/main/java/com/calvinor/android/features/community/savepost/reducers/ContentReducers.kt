/*
 * Sets the community and mode the post screen works in. CreatePost switches to Create mode with
 * its fromCommunityList flag, and EditPost switches to Edit mode with the post id. Both record the
 * community id, and any other action leaves the state as it is.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies as SavePostBaseAction
import com.calvinor.android.features.community.savepost.action.SavePostMode
import com.calvinor.android.features.community.savepost.action.SavePostState

val contentReducer: (SavePostState, SavePostBaseAction) -> SavePostState = { previousState, action ->
    when (action) {
        is SavePostAction.CreatePost -> {
            // When the action carries no saved post, the draft already in state is kept, so the
            // content typed so far survives the mode switch.
            previousState.copy(
                communityId = action.communityId,
                mode = SavePostMode.Create(action.fromCommunityList),
                newPostData = action.savedPost ?: previousState.newPostData,
            )
        }
        is SavePostAction.EditPost -> {
            previousState.copy(
                communityId = action.communityId,
                mode = SavePostMode.Edit(action.postId),
                newPostData = action.savedPost ?: previousState.newPostData,
            )
        }
        else -> previousState
    }
}
