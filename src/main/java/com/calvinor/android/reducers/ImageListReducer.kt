/*
 * Keeps the draft's image list in step with image actions: an update replaces the image with the
 * same id in place or appends it, and a removal drops matching images. Other actions pass the
 * state through unchanged.
 */
package com.calvinor.android.reducers

import androidx.annotation.VisibleForTesting
import com.calvinor.android.attachment.action.CommentAction
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState
import com.calvinor.android.attachment.action.UpdateImageAction

/**
 * Reducer for the image list of a comment.
 * Dispatches the different actions on the image list.
 */
@VisibleForTesting
internal val imageListReducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState = { state, action ->
        when (action) {
            is UpdateImageAction ->  {
                // toMutableList builds a new list, so the list held by the current state is not
                // modified.
                var images = state.newCommentData.images.toMutableList()
                val id = images.indexOfFirst { it.id == action.localizedDocument.id }
                // -1 means no image has this id; for example, an update for id 4 overwrites the
                // id-4 entry at its index and keeps the order, while an unknown id is appended at
                // the end.
                if (id == -1) {
                    images.add(action.localizedDocument)
                } else {
                    images[id] = action.localizedDocument
                }
                state.copy(newCommentData = state.newCommentData.copy(images = images))
            }
            is CommentAction.RemoveImage -> {
                // filter removes every image with that id, duplicates included; an unknown id
                // leaves the same images.
                val images =
                    state.newCommentData.images.toMutableList().filter { it.id != action.image.id }
                state.copy(newCommentData = state.newCommentData.copy(images = images))
            }
            else -> state
        }
}
