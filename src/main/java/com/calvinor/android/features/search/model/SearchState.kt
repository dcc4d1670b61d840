/*
 * Runs the search flow as a state machine. Each state object overrides reduce to map a
 * SearchAction to the next state. Any action a state does not match falls through to the base
 * reduce, which throws IllegalArgumentException. IdleState, DismissedState and ErrorDisplayState
 * accept all nine actions. LoadingState, ResetState, SubmittedState and FailedState accept only
 * Load, Retry, Clear, Failure and Reset, so sending Submit, Cancel, NetworkError or Dismiss to one
 * of them throws.
 */
package com.calvinor.android.features.search.model

sealed class SearchState {
    object IdleState : SearchState() {
        /**
         * Submit, Cancel and Retry all return to IdleState, while Clear leads to SubmittedState
         * rather than back to idle.
         */
        override fun reduce(action: SearchAction): SearchState = when (action) {
            is SearchAction.LoadAction -> LoadingState
            is SearchAction.RetryAction -> IdleState
            is SearchAction.ClearAction -> SubmittedState
            is SearchAction.FailureAction -> FailedState(action.errorMessage)
            is SearchAction.ResetAction -> ResetState
            is SearchAction.SubmitAction -> IdleState
            is SearchAction.CancelAction -> IdleState
            is SearchAction.NetworkErrorAction -> ErrorDisplayState(action.errorMessage)
            is SearchAction.DismissAction -> DismissedState
            else -> super.reduce(action)
        }
    }

    object LoadingState : SearchState() {
        /**
         * Example: LoadingState.reduce(NetworkErrorAction("x")) matches no branch here and reaches
         * the base reduce, which throws; the same happens for Submit, Cancel and Dismiss.
         */
        override fun reduce(action: SearchAction): SearchState = when (action) {
            is SearchAction.LoadAction -> LoadingState
            is SearchAction.RetryAction -> IdleState
            is SearchAction.ClearAction -> SubmittedState
            is SearchAction.FailureAction -> FailedState(action.errorMessage)
            is SearchAction.ResetAction -> ResetState
            else -> super.reduce(action)
        }
    }

    object ResetState : SearchState() {
        override fun reduce(action: SearchAction): SearchState = when (action) {
            is SearchAction.LoadAction -> LoadingState
            is SearchAction.RetryAction -> IdleState
            is SearchAction.ClearAction -> SubmittedState
            is SearchAction.FailureAction -> FailedState(action.errorMessage)
            is SearchAction.ResetAction -> ResetState
            else -> super.reduce(action)
        }
    }

    /**
     * Handles the same five actions as LoadingState and ResetState, with identical targets,
     * including Reset leading to ResetState.
     */
    object SubmittedState : SearchState() {
        override fun reduce(action: SearchAction): SearchState = when (action) {
            is SearchAction.LoadAction -> LoadingState
            is SearchAction.RetryAction -> IdleState
            is SearchAction.ClearAction -> SubmittedState
            is SearchAction.FailureAction -> FailedState(action.errorMessage)
            is SearchAction.ResetAction -> ResetState
            else -> super.reduce(action)
        }
    }
    object DismissedState : SearchState() {
        override fun reduce(action: SearchAction): SearchState = when (action) {
            is SearchAction.LoadAction -> LoadingState
            is SearchAction.RetryAction -> IdleState
            is SearchAction.ClearAction -> SubmittedState
            is SearchAction.FailureAction -> FailedState(action.errorMessage)
            is SearchAction.ResetAction -> ResetState
            is SearchAction.SubmitAction -> IdleState
            is SearchAction.CancelAction -> IdleState
            is SearchAction.NetworkErrorAction -> ErrorDisplayState(action.errorMessage)
            is SearchAction.DismissAction -> DismissedState
            else -> super.reduce(action)
        }
    }

    /**
     * Common parent of FailedState and ErrorDisplayState, so callers can test for either error
     * state with one type check.
     */
    abstract class ErrorState(errorMessage: String) : SearchState()

    /**
     * This is a plain class rather than an object, so each FailureAction yields a new instance,
     * and two such states compare equal only by identity.
     */
    class FailedState(errorMessage: String) : ErrorState(errorMessage) {
        override fun reduce(action: SearchAction): SearchState = when (action) {
            is SearchAction.LoadAction -> LoadingState
            is SearchAction.RetryAction -> IdleState
            is SearchAction.ClearAction -> SubmittedState
            is SearchAction.FailureAction -> FailedState(action.errorMessage)
            is SearchAction.ResetAction -> ResetState
            else -> super.reduce(action)
        }
    }

    /**
     * Uses the same table as IdleState and DismissedState; a NetworkErrorAction here replaces this
     * state with a fresh ErrorDisplayState built from the new message.
     */
    class ErrorDisplayState(errorMessage: String) : ErrorState(errorMessage) {
        override fun reduce(action: SearchAction): SearchState = when (action) {
            is SearchAction.LoadAction -> LoadingState
            is SearchAction.RetryAction -> IdleState
            is SearchAction.ClearAction -> SubmittedState
            is SearchAction.FailureAction -> FailedState(action.errorMessage)
            is SearchAction.ResetAction -> ResetState
            is SearchAction.SubmitAction -> IdleState
            is SearchAction.CancelAction -> IdleState
            is SearchAction.NetworkErrorAction -> ErrorDisplayState(action.errorMessage)
            is SearchAction.DismissAction -> DismissedState
            else -> super.reduce(action)
        }
    }

    /**
     * Returns the state reached from this one by the given action; throws if the action is not handled.
     */
    @SuppressWarnings("TooGenericExceptionThrown")
    open fun reduce(action: SearchAction): SearchState {
        // Subclasses reach this through super.reduce in their else branches, and the thrown
        // message includes the action's string form.
        throw IllegalArgumentException("This value of parameter action is not handled= $action")
    }
}
