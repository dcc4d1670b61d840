package com.calvinor.android.util

import android.net.Uri

/**
 * Used to parse Uri from web [Intent] and map them in other type
 */
abstract class UriParser<out T> {

    /**
     * @return The result of [parse] or [default] if it throws [UriParserException]
     */
    fun parseOrDefault(uri: Uri, default: @UnsafeVariance T): T {
        // Only UriParserException is mapped to the default; any other exception from parse
        // propagates to the caller.
        return try {
            parse(uri)
        } catch (e: UriParserException) {
            default
        }
    }

    /**
     * @throws UriParserException If the transformation is impossible
     */
    abstract fun parse(uri: Uri): T
}
