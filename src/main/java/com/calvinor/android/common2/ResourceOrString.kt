/*
 * Holds displayable text as either a string resource id or a literal string. The private
 * constructor leaves the two factories as the only way in, so every instance has exactly one of
 * the two fields non-null.
 */
package com.calvinor.android.common2

import androidx.annotation.StringRes

/**
 * Define a text to display. It could either be a string id or directly a text.
 */
class ResourceOrString private constructor(
    @StringRes val resId: Int?,
    val text: String?
) {

    companion object Factory {

        fun ofResource(@StringRes resId: Int): ResourceOrString = ResourceOrString(resId = resId, text = null)

        fun ofText(text: String) = ResourceOrString(resId = null, text = text)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ResourceOrString
        if (resId != other.resId) return false
        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        // The resource id itself seeds the hash, or 0 when absent, so an ofText instance hashes as
        // 31 * 0 + text.hashCode().
        var result = resId ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResourceOrString(resId=$resId, text=$text)"
    }
}
