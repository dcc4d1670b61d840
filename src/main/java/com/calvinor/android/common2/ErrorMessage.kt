/*
 * Carries one error shown to the user, as either a string resource id or literal text, and never
 * both, tagged with a random UUID when it is created. Instances come only from the companion
 * factories, each of which picks the matching private constructor. Equality and hashing use the id
 * alone, so two messages with identical text or resId are still unequal.
 */
package com.calvinor.android.common2

import java.util.UUID

class ErrorMessage {
    /**
     * Each instance gets a fresh id, so building the same text twice yields two different
     * messages.
     */
    val messageId: String = UUID.randomUUID().toString()
    val resId: Int?
    val text: String?

    private constructor(resId: Int) {
        this.resId = resId
        this.text = null
    }

    private constructor(text: String) {
        this.resId = null
        this.text = text
    }

    // Two messages are equal only when they share the same generated id.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The class check above means this cast always succeeds.
        val otherMessage: ErrorMessage = other as ErrorMessage
        return this.messageId == otherMessage.messageId
    }

    override fun hashCode(): Int {
        return messageId.hashCode()
    }

    override fun toString(): String {
        return "ErrorMessage(id='$messageId', resId=$resId, text=$text)"
    }

    companion object {
        fun fromResId(resId: Int): ErrorMessage {
            return ErrorMessage(resId)
        }

        fun fromText(text: String): ErrorMessage {
            return ErrorMessage(text)
        }

        /** The callers' other names for [fromText] and [fromResId]. */
        fun of(text: String): ErrorMessage = fromText(text)

        fun of(resId: Int): ErrorMessage = fromResId(resId)

        fun fromMessage(text: String): ErrorMessage = fromText(text)

        fun fromError(text: String): ErrorMessage = fromText(text)
    }
}
