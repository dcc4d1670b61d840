/*
 * Lists the actions that SearchState.reduce consumes. The two failure kinds extend ErrorAction,
 * whose errorMessage is passed into the error state each one produces.
 */
package com.calvinor.android.features.search.model

sealed class SearchAction {
    object LoadAction : SearchAction()
    object RetryAction : SearchAction()
    object ClearAction : SearchAction()
    class FailureAction(errorMessage: String) : ErrorAction(errorMessage)

    object ResetAction : SearchAction()
    object SubmitAction : SearchAction()
    object CancelAction : SearchAction()
    class NetworkErrorAction(errorMessage: String) : ErrorAction(errorMessage)
    object DismissAction : SearchAction()

    abstract class ErrorAction(val errorMessage: String) : SearchAction()
}
