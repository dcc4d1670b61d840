/*
 * Outcome of a translation: either the translated model or a displayable error message.
 */
package com.calvinor.android.translation.model

sealed class TranslationResult {
    data class Success(val endUserTranslation: EndUserTranslation) : TranslationResult()
    data class Error(val errorMsg: String) : TranslationResult()
}
