/*
 * Commands for the file explorer: open a given folder, or go back.
 */
package com.calvinor.android.features.attachment.model

sealed class FileExplorerNavigation {
    data class NavigateTo(val fileExplorerFolder: FileExplorerFolder) : FileExplorerNavigation()
    object Back : FileExplorerNavigation()
}
