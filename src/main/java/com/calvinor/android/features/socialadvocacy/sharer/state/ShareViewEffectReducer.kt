/*
 * Pure functions update the error queue held in a ShareViewEffect. appendError adds a message at
 * the tail, and dropFirstError removes the one at the head. Both copy the old messages into a new
 * LinkedList and return a new effect, leaving the input object as it was. Every Error either
 * function builds holds at least one message; when none would remain, None is returned instead.
 */
package com.calvinor.android.features.socialadvocacy.sharer.state

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.socialadvocacy.dashboard.ShareContentError
import java.util.LinkedList

fun appendError(
    viewEffect: ShareViewEffect,
    error: String,
    errors: List<ShareContentError>
): ShareViewEffect {
    var localViewEffect = viewEffect
    val newError = ErrorMessage.fromText(error)
    // Appends only when errors is empty; if errors has entries, or the effect is
    // SignInToSocialNetwork, the input is returned unchanged.
    if (errors.isEmpty()) {
        if (viewEffect is ShareViewEffect.None) {
            val newList = LinkedList<ErrorMessage>()
            newList.add(newError)
            localViewEffect = ShareViewEffect.Error(newList)
        } else if (viewEffect is ShareViewEffect.Error) {
            val newList = LinkedList(viewEffect.errorMessages)
            newList.add(newError)
            localViewEffect = ShareViewEffect.Error(newList)
        }
    }
    return localViewEffect
}

// Drops the error at the head of the queue; falls back to None when no other error remains.
fun dropFirstError(viewEffect: ShareViewEffect): ShareViewEffect {
    return if (viewEffect is ShareViewEffect.Error) {
        val newList = LinkedList(viewEffect.errorMessages)
        // A queue [a, b] becomes Error([b]); a single-message or empty queue becomes None rather
        // than an empty Error.
        if (newList.size > 1) {
            newList.poll()
            ShareViewEffect.Error(newList)
        } else {
            ShareViewEffect.None
        }
    } else {
        // Any non-Error effect, including SignInToSocialNetwork, is replaced by None.
        ShareViewEffect.None
    }
}
