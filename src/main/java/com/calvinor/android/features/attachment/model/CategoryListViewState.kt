/*
 * Holds the category list screen's data, optional error and loading flag. The defaults are an
 * empty list, no error and not loading.
 */
package com.calvinor.android.features.attachment.model

import com.calvinor.android.common2.ErrorMessage

data class CategoryListViewState(
    val data: List<DocumentCategory> = listOf(),
    val errorMessage: ErrorMessage? = null,
    val isLoading: Boolean = false
)
