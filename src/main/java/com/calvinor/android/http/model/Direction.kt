/*
 * Maps the JSON strings "up" and "down" to directions that carry a signed value, +1 or -1. find()
 * turns a raw string back into a constant and returns null for null input.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class Direction(val value: Int, val matcher: String) {
    
    @Json(name = "up")
    UP(1, "up"),
    
    @Json(name = "down")
    DOWN(-1, "down"),
    ;
    
    companion object {
        
        @JvmStatic
        fun find(matcher: String?): Direction? {
            return if (null == matcher) {
                null
            } else {
                // A non-null string that matches no constant, such as "UP", makes first() throw
                // NoSuchElementException.
                values().first { e -> e.matcher == matcher }
            }
        }
        
    }
}
