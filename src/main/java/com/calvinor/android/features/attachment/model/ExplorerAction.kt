/*
 * Commands for the file explorer: open a folder, restore a saved view state, reset, or close.
 */
package com.calvinor.android.features.attachment.model

sealed class ExplorerAction {
    data class NavigateTo(val fileExplorerFolder: FileExplorerFolder) : ExplorerAction()
    data class Restore(val viewState: FileExplorerViewState) : ExplorerAction()
    object Reset : ExplorerAction()
    object Close : ExplorerAction()
}
