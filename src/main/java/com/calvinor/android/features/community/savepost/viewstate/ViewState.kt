/*
 * Models what the save-post screen can show: a full editor state, a blank screen while something
 * loads or has not started, or an error message. SavePostStateLiveData builds these values and may
 * also set null, which is separate from Empty.
 */
package com.calvinor.android.features.community.savepost.viewstate

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.savepost.action.PostValidationResult
import com.calvinor.android.features.community.savepost.action.SavePostData
import com.calvinor.android.features.community.savepost.action.UserListState

sealed class ViewState {

    /**
     * The flags arrive already combined with the publish state, so the UI can bind them as they
     * are.
     */
    data class Data(
        val ownerState: AuthState,
        val community: Community,
        val postData: SavePostData,
        val isCommunityChangeEnabled: Boolean,
        val isPostEditable: Boolean,
        val isLinkEnabled: Boolean,
        val isImagesEnabled: Boolean,
        val isVideoEnabled: Boolean,
        val isFileEnabled: Boolean,
        val publishState: PostValidationResult,
        val blockBackAndUp: Boolean,
        val shouldShowMention: Boolean,
        val mentionState: UserListState
    ) : ViewState()

    object Empty : ViewState()

    data class Error(val error: ErrorMessage) : ViewState()
}
