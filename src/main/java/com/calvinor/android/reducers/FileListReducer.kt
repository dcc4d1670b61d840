/*
 * Keeps the draft's file list in step with file actions: an update replaces the file with the same
 * id in place or appends it, and a removal drops matching files. Other actions pass the state
 * through unchanged.
 */
package com.calvinor.android.reducers

import androidx.annotation.VisibleForTesting
import com.calvinor.android.attachment.action.CommentAction
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState
import com.calvinor.android.attachment.action.UpdateFileAction

/**
 * Reducer for the file list of a comment.
 * Dispatches the different actions on the file list.
 */
@VisibleForTesting
internal val fileListReducer: (SaveCommentState, GeneratedComponent) -> SaveCommentState = { state, action ->
        when (action) {
            is UpdateFileAction ->  {
                // toMutableList builds a new list, so the list held by the current state is not
                // modified.
                var files = state.newCommentData.files.toMutableList()
                val id = files.indexOfFirst { it.id == action.localizedDocument.id }
                // -1 means no file has this id; for example, an update for id 7 overwrites the
                // id-7 entry at its index and keeps the order, while a new id goes to the end.
                if (id == -1) {
                    files.add(action.localizedDocument)
                } else {
                    files[id] = action.localizedDocument
                }
                state.copy(newCommentData = state.newCommentData.copy(files = files))
            }
            is CommentAction.RemoveFile -> {
                // filter drops every file with the id, duplicates included; if none match, the new
                // list has the same files.
                val files =
                state.newCommentData.files.toMutableList().filter { it.id != action.file.id }
                state.copy(newCommentData = state.newCommentData.copy(files = files))
            }
            else -> state
        }
}
