/*
 * Converts the API translation response to the domain model, keeping only its content text.
 */
package com.calvinor.android.translation.mapper

import com.calvinor.android.http.model.response.ApiEndUserTranslationResponse
import com.calvinor.android.translation.model.EndUserTranslation

fun ApiEndUserTranslationResponse.toModel(): EndUserTranslation {
    return EndUserTranslation(this.contentText)
}
