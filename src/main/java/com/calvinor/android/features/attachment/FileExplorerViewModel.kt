/*
 * Tracks folder navigation in a file explorer as a back stack. NavigateTo pushes the current
 * folder and makes the target current, and Close pops the top folder back into place. Each stack
 * change also emits a navigation event for the screen. Restore swaps in a saved state without
 * emitting an event.
 */
package com.calvinor.android.features.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.attachment.model.ExplorerAction
import com.calvinor.android.features.attachment.model.FileExplorerFolder
import com.calvinor.android.features.attachment.model.FileExplorerNavigation
import com.calvinor.android.features.attachment.model.FileExplorerViewState
import com.calvinor.android.util.FolderStack
import java.util.ArrayDeque

class FileExplorerViewModel : ViewModel() {

    private val mutableExplorerStateLiveData = MutableLiveData<FileExplorerViewState>()
    val explorerStateLiveData: LiveData<FileExplorerViewState>
        get() = mutableExplorerStateLiveData
    /**
     * Mirrors the posted state synchronously, so back-to-back commands build on the latest stack.
     */
    private var explorerState = FileExplorerViewState()

    private val mutableNavigationLiveData = MutableLiveData<FileExplorerNavigation>()
    val navigationLiveData: LiveData<FileExplorerNavigation>
        get() = mutableNavigationLiveData

    private fun setExplorerState(explorerState: FileExplorerViewState) {
        this.explorerState = explorerState
        mutableExplorerStateLiveData.postValue(explorerState)
    }

    fun dispatchCommand(action: ExplorerAction) {
        when (action) {
            is ExplorerAction.NavigateTo -> {
                // The deque copy leaves the old state's stack untouched. Example: current C with
                // previous [B, A] and NavigateTo D gives current D with previous [C, B, A].
                val previousDeque = ArrayDeque<FileExplorerFolder>(explorerState.previousFolders)
                explorerState.currentFolder?.let { previousDeque.push(it) }

                setExplorerState(
                    FileExplorerViewState(
                        action.fileExplorerFolder,
                        FolderStack(previousDeque)
                    )
                )

                mutableNavigationLiveData.value = FileExplorerNavigation.NavigateTo(action.fileExplorerFolder)
            }
            ExplorerAction.Close -> {
                val previousDeque = ArrayDeque<FileExplorerFolder>(explorerState.previousFolders)

                // Continuing the example, Close restores C with previous [B, A]; on an empty stack
                // the current folder becomes null.
                val poppedFolder = if (previousDeque.isEmpty()) null else previousDeque.pop()

                setExplorerState(FileExplorerViewState(poppedFolder, FolderStack(previousDeque)))

                mutableNavigationLiveData.value = FileExplorerNavigation.Back
            }
            // Clearing the event stops an observer that resubscribes from receiving the last
            // navigation again.
            ExplorerAction.Reset -> mutableNavigationLiveData.value = null
            is ExplorerAction.Restore -> setExplorerState(action.viewState)
        }
    }
}
