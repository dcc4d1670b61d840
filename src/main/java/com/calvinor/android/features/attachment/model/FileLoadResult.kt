/*
 * Result of loading document categories: either the list or an error message.
 */
package com.calvinor.android.features.attachment.model

sealed class FileLoadResult {
    data class Success(val items: List<DocumentCategory>) : FileLoadResult()
    data class Error(val errorMsg: String) : FileLoadResult()
}
