package com.calvinor.android.util

/**
 * Thrown by [UriParser.parse] when a Uri can't be mapped; [UriParser.parseOrDefault] turns it into the default.
 */
class UriParserException(message: String? = null) : Exception(message)
