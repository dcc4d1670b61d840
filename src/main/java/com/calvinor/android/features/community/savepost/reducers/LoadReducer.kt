/*
 * Folds submit results into the post loading state, and when a success carries a post, it replaces
 * the draft post data with that post's fields. Any other action passes through unchanged, and both
 * values are written back in one copy.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.common3.Action
import com.calvinor.android.features.community.savepost.action.LoadPostResult
import com.calvinor.android.features.community.savepost.action.SavePostData
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.SubmitPostResult

/**
 * Applies an action to the state to output a new state.
 * It is a pure function.
 */
val loadReducer: (SavePostState, Action) -> SavePostState = { state, action ->
    if (action is SubmitPostResult) {
        // Both values start from the current state, so a branch that sets only one of them leaves
        // the other as it was.
        var resultState = state.postDataState
        var postData = state.newPostData
        when (action) {
            SubmitPostResult.Loading -> resultState = LoadPostResult.Loading
            SubmitPostResult.Idle -> resultState = LoadPostResult.Idle
            SubmitPostResult.Cancelled -> resultState = LoadPostResult.Idle
            is SubmitPostResult.Succeeded -> {
                val post = action.result.post
                // A success without a post changes nothing, so postDataState does not become
                // Loaded.
                if (post != null) {
                    // Empty image or file lists and null event dates keep the draft's values, so a
                    // post with no images keeps the images already picked; all other fields come
                    // from the post as they are.
                    postData = SavePostData(
                        id = post.postId,
                        content = post.content,
                        images = post.getImageList().ifEmpty { postData.images },
                        files = post.files.ifEmpty { postData.files },
                        mentionDetails = post.mentionsDetails,
                        link = post.link,
                        statusId = post.statusId,
                        tagIds = post.tagLegacyIds,
                        title = post.title,
                        type = post.type,
                        version = post.version,
                        eventStart = post.eventStartDate ?: postData.eventStart,
                        eventEnd = post.eventEndDate ?: postData.eventEnd
                    )
                    resultState = LoadPostResult.Loaded(post)
                }
            }
            is SubmitPostResult.Failed -> resultState = LoadPostResult.Failed(action.errorMessage)
        }
        state.copy(postDataState = resultState, newPostData = postData)
    } else {
        // let the action flow
        state
    }
}
