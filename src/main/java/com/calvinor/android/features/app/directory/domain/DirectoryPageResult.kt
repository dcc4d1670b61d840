/*
 * One page of directory entries: either a Success with its cursor, which the fetch loop reads as
 * the last page when null, or an Error message.
 */
package com.calvinor.android.features.app.directory.domain

import com.calvinor.android.features.app.directory.model.AppDirectoryEntry

sealed class DirectoryPageResult {
    data class Success(
        val appDirectoryEntries: List<AppDirectoryEntry>,
        val cursor: String?
    ) : DirectoryPageResult()

    data class Error(val errorMsg: String) : DirectoryPageResult()
}
