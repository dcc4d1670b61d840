/*
 * Adds, replaces or removes files in the draft post. UpdateFileAction is an upsert keyed on id,
 * RemoveFile filters out files with the removed file's id, and any other action passes through
 * unchanged.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies as SavePostBaseAction
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UpdateFileAction

val upsertAttachmentReducer: (SavePostState, SavePostBaseAction) -> SavePostState = { previousState, action ->
    when (action) {
        is UpdateFileAction -> {
            val currentList = previousState.newPostData.files.toMutableList()
            // indexOfFirst gives -1 when no file has this id. For example, with files [a, b], a
            // new id c gives -1 and is appended to make [a, b, c]. Id b gives 1 and is replaced in
            // place, keeping its position.
            val documentIndex =
                currentList.indexOfFirst { file -> file.id == action.localizedDocument.id }
            if (documentIndex == -1) {
                currentList.add(action.localizedDocument)
            } else {
                currentList[documentIndex] = action.localizedDocument
            }
            previousState.copy(
                newPostData = previousState.newPostData.copy(
                    files = currentList
                )
            )
        }
        is SavePostAction.RemoveFile -> {
            // The filter drops every file that shares the id, not just the first, and an unknown
            // id leaves the contents as they were.
            previousState.copy(
                newPostData =
                previousState.newPostData.copy(
                    files = previousState.newPostData.files.toMutableList().filter { it.id != action.file.id }
                )

            )
        }
        else -> previousState
    }
}
