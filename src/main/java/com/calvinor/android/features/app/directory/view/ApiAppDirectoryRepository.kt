/*
 * Fetches app directory lists and directory entry pages from the REST service and turns each
 * response into a success or error result. Both fetches work the same way: build a request from
 * the paging arguments, call the client, then map the body's items on success or pick an error
 * message on failure. A network IOException becomes a network error result instead of being
 * thrown. The returned cursor is null unless the server reports more pages, so callers can stop
 * paging when they get null.
 */
package com.calvinor.android.features.app.directory.view

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.app.directory.domain.DirectoryListResult
import com.calvinor.android.features.app.directory.domain.DirectoryPageResult
import com.calvinor.android.features.app.directory.domain.DirectoryRemoteSource
import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.http.model.request.AppDirectoryListRequest
import com.calvinor.android.http.model.response.ApiAppDirectoryEntryListResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryListResponse
import com.calvinor.android.util.LanguageProvider
import java.io.IOException

class ApiAppDirectoryRepository(
    private val context: Context,
    private val apiClient: RestApiService,
    private val languageProvider: LanguageProvider
) : DirectoryRemoteSource {

    override fun fetchDirectories(
        cursor: String?,
        locationId: String?,
        maxResults: Int?
    ): DirectoryListResult {
        return try {
            val response = apiClient.getAppDirectoryList(
                AppDirectoryListRequest(
                    cursor = cursor,
                    instanceId = locationId,
                    maxResults = maxResults
                ), ApiAppDirectoryListResponse.FIELDS
            )

            // The message is read for every response but used only in the failure branch. A null
            // message falls back to the generic client error string.
            val error = response.getErrorMessage(context)
            if (response.isSuccessful) {
                val data = response.body
                // The next cursor is passed on only when hasMore is true. If hasMore is null or
                // false, paging ends even when the server sent a cursor.
                DirectoryListResult.Success(
                    appDirectories = data.items?.map {
                        it.toModel()
                    }?.filter {
                        it.favorites
                    } ?: emptyList(),
                    cursor = if (data.hasMore == true) data.cursor else null
                )
            } else {
                DirectoryListResult.Error(
                    errorMsg = error
                        ?: context.getString(R.string.ui_error_genericClient)
                )
            }
        } catch (ioe: IOException) {
            // Only IOException is caught here. Any other exception from the call or the mapping
            // reaches the caller.
            DirectoryListResult.Error(context.getString(R.string.ui_error_network))
        }
    }

    /**
     * Unlike fetchDirectories, this request does not send locationId. It carries the directory id
     * and the current language from languageProvider instead.
     */
    override fun fetchDirectoryEntries(
        cursor: String?,
        locationId: String?,
        maxResults: Int?,
        directory: String
    ): DirectoryPageResult {
        return try {
            val response = apiClient.getAppDirectoryEntryList(
                AppDirectoryEntryListRequest(
                    cursor = cursor,
                    maxResults = maxResults,
                    directory = directory,
                    lang = languageProvider.currentLanguage
                ), ApiAppDirectoryEntryListResponse.FIELDS
            )

            val error = response.getErrorMessage(context)
            if (response.isSuccessful) {
                val data = response.body
                DirectoryPageResult.Success(
                    appDirectoryEntries = data.items?.mapNotNull {
                        it.toModel()
                    } ?: emptyList(),
                    cursor = if (data.hasMore == true) data.cursor else null
                )
            } else {
                DirectoryPageResult.Error(
                    errorMsg = error ?: context.getString(R.string.ui_error_genericClient)
                )
            }
        } catch (ioe: IOException) {
            DirectoryPageResult.Error(context.getString(R.string.ui_error_network))
        }
    }
}
