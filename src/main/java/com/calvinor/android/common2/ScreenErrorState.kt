/*
 * A small state machine that drives how a screen shows errors. Each state's reduce maps a
 * ScreenAction to the next state. Any action a state does not list falls through to the base
 * reduce, which throws IllegalArgumentException naming the action and the state class.
 * InitialState moves to ErrorsState on an error, or to ContentState on dismiss. ContentState goes
 * back to InitialState on loading.
 */
package com.calvinor.android.common2

import java.util.LinkedList

sealed class ScreenErrorState : State<ScreenAction>() {

    override fun reduce(action: ScreenAction): ScreenErrorState {
        throw IllegalArgumentException(
            "This value of parameter action is not handled= $action in state ${this::class.java.simpleName}"
        )
    }

    object InitialState : ScreenErrorState() {

        override fun reduce(action: ScreenAction): ScreenErrorState {
            return when (action) {
                is ScreenAction.ErrorAction -> {
                    // The new ErrorsState starts with just this message and with isLoading false,
                    // since the error ends the initial load.
                    val list = LinkedList<ErrorMessage>()
                    val error = ErrorMessage.fromText(action.errorMessage)
                    list.add(error)

                    ErrorsState(list, isLoading = false)
                }
                is ScreenAction.DismissAction -> ContentState
                else -> super.reduce(action)
            }
        }
    }

    object ContentState : ScreenErrorState() {

        override fun reduce(action: ScreenAction): ScreenErrorState {
            return when (action) {
                is ScreenAction.LoadingAction -> InitialState
                else -> super.reduce(action)
            }
        }
    }

    /**
     * Keeps pending error messages oldest first. Every transition copies the list before changing
     * it, so an earlier state object keeps its own contents.
     */
    data class ErrorsState(
        val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
        private var hasFirstErrorBeenHandled: Boolean = false,
        private val isLoading: Boolean = false
    ) : ScreenErrorState() {

        override fun reduce(action: ScreenAction): ScreenErrorState {
            return when (action) {
                is ScreenAction.BackAction -> {
                    // Each back press drops the oldest message while one remains. For example,
                    // ["a","b"] becomes ["b"], then [], and the next back leaves this state.
                    if (hasUnhandledError()) {
                        val newErrorMessagedList = LinkedList<ErrorMessage>(errorMessages)
                        newErrorMessagedList.removeFirst()
                        copy(errorMessages = newErrorMessagedList, hasFirstErrorBeenHandled = false)
                    } else {
                        // With no error left, the loading flag chooses the exit: InitialState if a
                        // LoadingAction came in meanwhile, otherwise ContentState.
                        if (isLoading) {
                            InitialState
                        } else {
                            ContentState
                        }
                    }
                }
                is ScreenAction.ErrorAction -> {
                    val newErrorMessagedList = LinkedList<ErrorMessage>(errorMessages)
                    newErrorMessagedList.add(ErrorMessage.fromText(action.errorMessage))

                    copy(
                        errorMessages = newErrorMessagedList,
                        isLoading = false
                    )
                }
                is ScreenAction.LoadingAction -> copy(isLoading = true)
                is ScreenAction.DismissAction -> copy(isLoading = false)
                else -> super.reduce(action)
            }
        }

        /**
         * A first message marked as handled does not count, so one message then means none are
         * pending; otherwise any message counts.
         */
        fun hasUnhandledError() = if (hasFirstErrorBeenHandled) errorMessages.size > 1 else errorMessages.size > 0

        override fun toString(): String =
            "Error(errorMessages=$errorMessages, _hasFirstErrorBeenHandled=$hasFirstErrorBeenHandled, isLoading=$isLoading)"
    }
}
