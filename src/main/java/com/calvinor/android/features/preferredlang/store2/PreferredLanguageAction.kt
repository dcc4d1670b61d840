/*
 * Steps the user drives in the preferred-language flow. Load and Retry make LoadOwnerMiddleware
 * fetch the owner, and SelectContentLanguage makes SaveLanguageMiddleware save the language; the
 * other actions pass through both.
 */
package com.calvinor.android.features.preferredlang.store2

import com.calvinor.android.common2.ErrorMessage

sealed class PreferredLanguageAction : LanguageFlowStep {
    object Load : PreferredLanguageAction()
    object Dismiss : PreferredLanguageAction()
    data class ErrorHandled(val errorMessage: ErrorMessage) : PreferredLanguageAction()
    object Retry : PreferredLanguageAction()
    data class SelectContentLanguage(val lang: String) : PreferredLanguageAction()
    object Cancel : PreferredLanguageAction()
}
