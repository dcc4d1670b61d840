/*
 * Models the loading and error status of a content screen as a state machine where each state's
 * reduce maps a ContentAction to the next state. Reduce returns new objects or copies, so only
 * Error's handled flag ever changes in place. Three independent flags track content, comments and
 * widgets loads while states move between Idle or Initial, Loading and Error. Error keeps a queue
 * of messages: consumeFirstError reads the head, and ErrorHandled then drops it and either stays
 * on the next message or falls back to Loading with the surviving flags, or to Idle. Actions a
 * state does not match throw.
 */
package com.calvinor.android.features.content

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.State
import java.util.LinkedList

/**
 * Desired contract of this class is :
 * a)need to support error displaying(multiple error at once) and automatic come back to a loading state if
 *   there was any.
 * b)need to support loading states for content/comment/widgets, tracked together in a single state.
 *
 */
sealed class ContentState : State<ContentAction>() {

    /**
     * Fallback for every subclass branch that does not match, so an action sent in the wrong state
     * fails loudly with the action and state class name, e.g. ErrorHandled sent while Idle.
     */
    override fun reduce(action: ContentAction): ContentState = throw IllegalArgumentException(
        "This value of parameter action is not handled= $action in state ${javaClass.simpleName}"
    )

    /**
     * Accepts only the three load actions, each starting Loading with just that one flag set.
     */
    object Idle : ContentState() {
        override fun reduce(action: ContentAction): ContentState = when (action) {
            ContentAction.LoadContent -> Loading(isLoadingContent = true)
            ContentAction.LoadComments -> Loading(isLoadingComments = true)
            ContentAction.LoadWidgets -> Loading(isLoadingWidgets = true)
            else -> super.reduce(action)
        }
    }

    /**
     * The message list is treated as a queue whose head is the message currently shown.
     * Transitions copy it instead of adding to it, so earlier state objects keep their own list.
     */
    data class Error(
        val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
        private var _hasFirstErrorBeenHandled: Boolean = false,
        val isLoadingContent: Boolean = false,
        val isLoadingComments: Boolean = false,
        val isLoadingWidgets: Boolean = false
    ) : ContentState() {

        /**
         * Computed once at construction; since the flags are vals it stays in sync.
         */
        val hasLoading = isLoadingContent || isLoadingComments || isLoadingWidgets

        /**
         * Returns the head only on the first call and null afterwards, flipping the flag on this
         * very instance. The flag is a constructor property, so it takes part in equals and copy.
         * On an empty list, first throws NoSuchElementException.
         */
        fun consumeFirstError(): ErrorMessage? = if (_hasFirstErrorBeenHandled) {
            // error already handled. no messages.
            null
        } else {
            _hasFirstErrorBeenHandled = true
            errorMessages.first
        }

        /**
         * Counts the head as pending until consumed, e.g. two messages with the head consumed
         * gives size 2 > 1, so true.
         */
        fun hasUnhandledErrors(): Boolean = if (_hasFirstErrorBeenHandled) {
            errorMessages.size > 1
        } else {
            errorMessages.size > 0
        }

        /**
         * No else branch: this when covers every ContentAction, so adding an action fails
         * compilation here rather than throwing at runtime.
         */
        override fun reduce(action: ContentAction): ContentState = when (action) {
            ContentAction.ErrorHandled -> {
                // With messages [a, b] and a consumed, this yields Error([b]) with the flag reset
                // so b can be consumed. If consumeFirstError was never called, even a single
                // message counts as pending and is dropped here, staying in Error.
                if (hasUnhandledErrors()) {
                    // If there are other errors, stay in the error state without the handled one
                    val remainingErrorMessages = LinkedList(errorMessages)
                    remainingErrorMessages.removeFirst()
                    copy(errorMessages = remainingErrorMessages, _hasFirstErrorBeenHandled = false)
                } else {
                    // Once the queue is exhausted, any load still in flight is resumed as Loading
                    // with the same flags; otherwise the screen returns to Idle.
                    if (hasLoading) {
                        Loading(
                            isLoadingContent,
                            isLoadingComments,
                            isLoadingWidgets
                        )
                    } else {
                        Idle
                    }
                }
            }
            ContentAction.ClearErrors -> copy(isLoadingContent = false)

            is ContentAction.NetworkContentError -> {
                // Appends after the existing messages, so a newer error waits behind the one being
                // shown, and the copy keeps the current handled flag.
                val remainingErrorMessages = LinkedList(errorMessages).apply {
                    add(ErrorMessage.fromText(action.errorMessage))
                }
                copy(
                    errorMessages = remainingErrorMessages,
                    isLoadingContent = false
                )
            }
            ContentAction.LoadContent -> copy(isLoadingContent = true)

            ContentAction.ContentLoaded -> copy(isLoadingComments = false)
            is ContentAction.NetworkCommentsError -> {
                val remainingErrorMessages = LinkedList(errorMessages).apply {
                    add(ErrorMessage.fromText(action.errorMessage))
                }
                copy(errorMessages = remainingErrorMessages, isLoadingComments = false)
            }
            ContentAction.LoadComments -> copy(isLoadingComments = true)

            ContentAction.WidgetsLoaded -> copy(isLoadingWidgets = false)
            ContentAction.LoadWidgets -> copy(isLoadingWidgets = true)
        }
    }

    /**
     * Holds which loads are in flight; Load actions only set a flag, and ErrorHandled is not
     * matched here, so it throws.
     */
    data class Loading(
        val isLoadingContent: Boolean = false,
        val isLoadingComments: Boolean = false,
        val isLoadingWidgets: Boolean = false
    ) : ContentState() {
        override fun reduce(action: ContentAction): ContentState = when (action) {
            // Finish-style branches here check the other two flags first, so they go to Idle
            // rather than producing a Loading with every flag false.
            ContentAction.ClearErrors -> if (isLoadingComments || isLoadingWidgets) {
                copy(isLoadingContent = false)
            } else {
                Idle
            }
            is ContentAction.NetworkContentError -> Error(
                errorMessages = LinkedList<ErrorMessage>().apply {
                    add(ErrorMessage.fromText(action.errorMessage))
                },
                isLoadingComments = isLoadingComments,
                isLoadingWidgets = isLoadingWidgets
            )

            ContentAction.LoadContent -> copy(isLoadingContent = true)

            ContentAction.ContentLoaded -> if (isLoadingContent || isLoadingWidgets) {
                copy(isLoadingComments = false)
            } else {
                Idle
            }
            is ContentAction.NetworkCommentsError -> Error(
                errorMessages = LinkedList<ErrorMessage>().apply {
                    add(ErrorMessage.fromText(action.errorMessage))
                },
                isLoadingContent = isLoadingContent,
                isLoadingWidgets = isLoadingWidgets
            )

            ContentAction.LoadComments -> copy(isLoadingComments = true)

            ContentAction.WidgetsLoaded -> if (isLoadingContent || isLoadingComments) {
                copy(isLoadingWidgets = false)
            } else {
                Idle
            }
            ContentAction.LoadWidgets -> copy(isLoadingWidgets = true)

            else -> super.reduce(action)
        }
    }

    /**
     * Reduces the same three load actions to Loading as Idle does; anything else throws.
     */
    object Initial : ContentState() {
        override fun reduce(action: ContentAction): ContentState = when (action) {
            ContentAction.LoadContent -> Loading(isLoadingContent = true)
            ContentAction.LoadComments -> Loading(isLoadingComments = true)
            ContentAction.LoadWidgets -> Loading(isLoadingWidgets = true)
            else -> super.reduce(action)
        }
    }
}
