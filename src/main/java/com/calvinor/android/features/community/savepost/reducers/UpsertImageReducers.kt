/*
 * Manages the draft post's image list the same way files are managed. UpdateImageAction replaces
 * the image with the same id or appends it, RemoveImage drops matching ids, and any other action
 * returns the state unchanged.
 */
package com.calvinor.android.features.community.savepost.reducers

import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies as SavePostBaseAction
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UpdateImageAction

val upsertImageReducer: (SavePostState, SavePostBaseAction) -> SavePostState = { previousState, action ->
    when (action) {
        is UpdateImageAction -> {
            val currentList = previousState.newPostData.images.toMutableList()
            val imageIndex =
                currentList.indexOfFirst { image -> image.id == action.localizedDocument.id }
            // Only an id not yet in the list makes the list longer, so repeated updates with one
            // id add that image at most once. An updated image keeps its original position.
            if (imageIndex == -1) {
                currentList.add(action.localizedDocument)
            } else {
                currentList[imageIndex] = action.localizedDocument
            }
            previousState.copy(
                newPostData = previousState.newPostData.copy(
                    images = currentList
                )
            )
        }
        is SavePostAction.RemoveImage -> {
            // filter builds a new list, so the previous state's images list stays as it was.
            // Removing an id that is not present gives a list with the same contents.
            previousState.copy(
                newPostData = previousState.newPostData.copy(
                    images = previousState.newPostData.images.toMutableList().filter { it.id != action.image.id }
                )
            )
        }
        else -> previousState
    }
}
