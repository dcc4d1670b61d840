/*
 * Outcome of loading a document list: items with an optional cursor, or an error message.
 */
package com.calvinor.android.features.attachment.model

sealed class DocumentListLoadResult {

    data class Success(val items: List<LocalizedDocument>, val cursor: String?) : DocumentListLoadResult()

    data class Error(val errorMsg: String) : DocumentListLoadResult()
}
