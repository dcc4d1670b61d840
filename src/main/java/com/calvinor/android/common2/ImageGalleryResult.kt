/*
 * Two-case outcome: Success carries an ApiWidgetImageGalleryGetResponse and Error carries a
 * message; because the class is sealed, a when over it can be exhaustive.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiWidgetImageGalleryGetResponse

sealed class ImageGalleryResult {
    data class Success(
        val response: ApiWidgetImageGalleryGetResponse
    ) : ImageGalleryResult()

    data class Error(
        val errorMsg : String
    ) : ImageGalleryResult()
}
