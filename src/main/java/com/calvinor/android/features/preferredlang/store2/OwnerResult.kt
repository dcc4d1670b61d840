/*
 * Outcomes of the owner fetch, which LoadOwnerMiddleware emits as flow steps: Loading first, then
 * Succeed or Failed.
 */
package com.calvinor.android.features.preferredlang.store2

import com.calvinor.android.features.authentication.model.Owner

sealed class OwnerResult : LanguageFlowStep {
    object Loading : OwnerResult()
    data class Succeed(val owner: Owner) : OwnerResult()
    data class Failed(val error: String) : OwnerResult()
}
