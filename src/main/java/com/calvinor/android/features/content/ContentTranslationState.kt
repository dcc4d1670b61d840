/*
 * Models loading and showing a content translation as immutable states, each of which reduces an
 * action to the next state. Idle moves to Data on Success or to Error on Error. Data replaces or
 * toggles the shown translation, and Error collects messages and returns to Data on a later
 * Success. An action a state does not handle falls through to the base reduce, which throws.
 */
package com.calvinor.android.features.content

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.State
import com.calvinor.android.features.content.blocks.ContentUserTranslation
import java.util.LinkedList

sealed class ContentTranslationState : State<ContentTranslationAction>() {

    // Fallback for actions a state doesn't handle.
    override fun reduce(action: ContentTranslationAction): ContentTranslationState {
        // The message names both the action and the concrete state class, such as LoadingState or
        // Data.
        throw IllegalArgumentException("This value of parameter action is not handled= $action in state ${javaClass.simpleName}")
    }

    object IdleState : ContentTranslationState() {

        override fun reduce(action: ContentTranslationAction): ContentTranslationState = if (action is ContentTranslationAction.Error) {
            // Starts a new list holding just this first error message.
            val errorMessages: LinkedList<ErrorMessage> = LinkedList()
            errorMessages.add(ErrorMessage.of(action.errorMessage))
            Error(errorMessages = errorMessages)
        } else if (action is ContentTranslationAction.Success) {
            // A first translation is shown at once.
            Data(contentUserTranslation = action.contentUserTranslation, isShown = true)
        } else {
            super.reduce(action)
        }
    }

    object LoadingState : ContentTranslationState() {

        override fun reduce(action: ContentTranslationAction): ContentTranslationState = if (action is ContentTranslationAction.Loading) {
            IdleState
        } else {
            super.reduce(action)
        }
    }

    data class Data(
        val contentUserTranslation: ContentUserTranslation?,
        val isShown: Boolean? = false
    ) : ContentTranslationState() {

        /**
         * copy keeps the fields not named, so Show and Hide leave the translation as it is and
         * change only isShown.
         */
        override fun reduce(action: ContentTranslationAction): ContentTranslationState = when (action) {
            is ContentTranslationAction.Success -> copy(
                contentUserTranslation = action.contentUserTranslation,
                isShown = true
            )
            is ContentTranslationAction.Loading -> IdleState
            is ContentTranslationAction.Show -> copy(isShown = true)
            is ContentTranslationAction.Hide -> copy(isShown = false)
            else -> super.reduce(action)
        }
    }

    data class Error(
        val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
        private var _hasFirstErrorBeenHandled: Boolean = false,
        val isLoading: Boolean = false
    ) : ContentTranslationState() {

        override fun reduce(action: ContentTranslationAction): ContentTranslationState = if (action is ContentTranslationAction.Error) {
            // Copying the list leaves the previous state's messages unchanged. For example, Error
            // with [a] reducing Error(b) returns a new state with [a, b], while the old state
            // still holds [a].
            val errorMessages = LinkedList(errorMessages)
            errorMessages.add(ErrorMessage.of(action.errorMessage))
            copy(errorMessages = errorMessages, isLoading = false)
        } else if (action is ContentTranslationAction.Loading) {
            // Messages are kept while loading, so a failed retry adds to them rather than
            // replacing them.
            copy(isLoading = true)
        } else if (action is ContentTranslationAction.Success) {
            // A success after a retry shows the translation, as from Idle.
            Data(contentUserTranslation = action.contentUserTranslation, isShown = true)
        } else {
            super.reduce(action)
        }
    }
}
