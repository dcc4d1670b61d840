/*
 * Maps the lowercase JSON drive names to constants; fromMatcher() turns a raw string back into one
 * and returns null for null input.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class DriveType(val matcher: String) {
    
    @Json(name = "drive")
    GOOGLE_DRIVE("drive"),
    /**
     * JSON "local" reads as LUM_DRIVE.
     */
    @Json(name = "local")
    LUM_DRIVE("local"),
    @Json(name = "onedrive")
    MICROSOFT_ONE_DRIVE("onedrive");
    
    companion object {
        
        @JvmStatic
        fun fromMatcher(matcher: String?): DriveType? {
            return if (null == matcher) {
                null
            } else {
                // An unknown non-null string makes first() throw NoSuchElementException.
                values().first { e -> e.matcher == matcher }
            }
        }
        
    }
    
}
