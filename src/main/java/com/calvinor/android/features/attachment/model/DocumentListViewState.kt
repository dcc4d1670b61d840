/*
 * UI state for the paged document list, keeping first-load and load-more progress and errors
 * apart.
 */
package com.calvinor.android.features.attachment.model

import com.calvinor.android.common2.ErrorMessage

data class DocumentListViewState(
    val data: androidx.paging.PagedList<LocalizedDocument>? = null,
    val errorMessage: ErrorMessage? = null,
    val errorMessageLoadingMore: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false
)
