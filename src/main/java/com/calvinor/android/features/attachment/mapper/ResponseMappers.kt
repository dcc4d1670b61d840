/*
 * Flattens a provider list response into one list of document categories across all providers.
 * Each provider's id is passed as the DriveType that maps its categories.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.common2.ProviderListResult
import com.calvinor.android.features.attachment.model.FileLoadResult

/**
 * Categories that toModel maps to null are removed, and a null provider list yields Success with
 * an empty list. A folder the provider does not support still throws from the resource lookups.
 */
fun ProviderListResult.toResponse(): FileLoadResult {
    return when (this) {
        is ProviderListResult.SuccessResult -> response.providers
            ?.flatMap { provider -> provider.categories.map { it.toModel(provider.id) } }
            ?.filterNotNull()
            .let { categories -> FileLoadResult.Success(categories.orEmpty()) }
        is ProviderListResult.ErrorResult -> FileLoadResult.Error(errorMsg)
    }
}
