package com.calvinor.android.http.model

import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import kotlin.jvm.JvmField

/**
 * The JSON names are uppercase, while matcher, TO_RAW and fromMatcher() use the lowercase form. For
 * example, JSON "EVENT" reads as EVENT, whose matcher is "event".
 */
enum class PostType(val matcher: String) {
    
    @Json(name = "DEFAULT")
    DEFAULT("default"),
    @Json(name = "EVENT")
    EVENT("event"),
    @Json(name = "IDEA")
    IDEA("idea"),
    @Json(name = "QUESTION")
    QUESTION("question");
    
    companion object {
        
        @JvmField
        var TO_RAW = object : Function<PostType, String> {
            override fun apply(type: PostType): String {
                return type.matcher
            }
        }
        
        @JvmStatic
        fun fromMatcher(matcher: String?): PostType? {
            return if (null == matcher) {
                null
            } else {
                // fromMatcher("EVENT") throws NoSuchElementException because matching is case-sensitive
                // against the lowercase matcher.
                values().first { e -> e.matcher == matcher }
            }
        }
        
    }
}
