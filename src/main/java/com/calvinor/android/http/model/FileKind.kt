/*
 * Classifies a file entry as a folder, an image or other. matcherOf() turns a raw string back into
 * a constant, and getMatcher() exposes that string.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class FileKind(private val matcher: String) {
    @Json(name = "FOLDER")
    FOLDER("FOLDER"),
    @Json(name = "IMAGE")
    IMAGE("IMAGE"),
    @Json(name = "OTHER")
    OTHER("OTHER");
    
    fun getMatcher(): String {
        return matcher
    }
    
    companion object {
        
        @JvmStatic
        fun matcherOf(matcher: String?): FileKind? {
            return if (null == matcher) {
                null
            } else {
                // Null input gives null, while an unknown string such as "VIDEO" throws
                // NoSuchElementException.
                values().first { e -> e.matcher == matcher }
            }
        }
        
    }
}
