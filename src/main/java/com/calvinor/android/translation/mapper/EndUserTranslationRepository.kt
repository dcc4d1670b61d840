/*
 * Calls the REST translation endpoint synchronously and folds each outcome into a
 * TranslationResult, so an IOException never reaches callers. Android string resources supply the
 * messages when the response gives none.
 */
package com.calvinor.android.translation.mapper

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.http.model.request.EndUserTranslationGetRequest
import com.calvinor.android.translation.domain.RendererFactory
import com.calvinor.android.translation.model.ContentFormat
import com.calvinor.android.translation.model.TranslationResult
import java.io.IOException

class EndUserTranslationRepository (
    private val context: Context,
    private val client: RestApiService

): RendererFactory {
    override fun createRenderer(targetLang: String, contentText: String, mode : ContentFormat) : TranslationResult {
        return try {
            // The request carries the format as a string: DEFAULT is sent as "text" and HTML as
            // "html".
            val contentFormat : String = when (mode) {
                ContentFormat.DEFAULT -> "text"
                ContentFormat.HTML -> "html"
            }

            val response = client.getEndUserTranslation(EndUserTranslationGetRequest(
                targetLang = targetLang,
                contentText = contentText,
                sourceFormat = contentFormat
            ))
            // The error message is read before success is checked. On failure it is preferred, and
            // a generic client error string is the fallback when it is null.
            val errorMsg = response.errorMessage(context)
            if (response.isSuccessful) TranslationResult.Success(response.body().toModel())
            else if(errorMsg != null) TranslationResult.Error(errorMsg)
            else TranslationResult.Error(context.getString(R.string.ui_error_genericClient))
        } catch (error: IOException) {
            TranslationResult.Error(context.getString(R.string.ui_error_network))
        }
    }
}
