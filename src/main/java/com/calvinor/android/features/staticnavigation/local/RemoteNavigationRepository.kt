/*
 * Fetches the static navigation for an organization from the REST API and turns the response into
 * a FetchResult. A successful body is mapped to the navigation model. A failed response carries
 * the API's error text if it has any, otherwise a generic client message, and an IOException gives
 * a network message.
 */
package com.calvinor.android.features.staticnavigation.local

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.staticnavigation.domain.DestinationParser
import com.calvinor.android.features.staticnavigation.domain.FetchResult
import java.io.IOException

internal class RemoteNavigationRepository(
    private val apiClient: RestApiService,
    private val context: Context,
) : DestinationParser {

    /**
     * Only IOException is caught, so a mapping failure such as a non-root response type reaches
     * the caller.
     */
    override fun parse(organizationId: String): FetchResult = try {
        with(apiClient.getStaticNavigation(organizationId)) {

            // Computed for every response, including successful ones.
            val errorMessage = getErrorMessage(context)

            if (isSuccessful()) {
                FetchResult.Success(staticNavigation = body().toModel())
            } else if (errorMessage != null) {
                FetchResult.Error(ErrorMessage.fromText(errorMessage))
            } else {
                FetchResult.Error(ErrorMessage.fromResId(R.string.ui_error_genericClient))
            }
        }
    } catch (ioException: IOException) {
        FetchResult.Error(ErrorMessage.fromResId(R.string.ui_error_network))
    }
}
