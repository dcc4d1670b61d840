/*
 * One page of directories from the remote source: either the items plus the cursor for the next
 * page, or an error message.
 */
package com.calvinor.android.features.app.directory.domain

import com.calvinor.android.features.app.directory.model.AppDirectory

sealed class DirectoryListResult {
    data class Success(
        val appDirectories: List<AppDirectory>,
        val cursor: String?
    ) : DirectoryListResult()

    data class Error(val errorMsg: String) : DirectoryListResult()
}
