/*
 * Formats Accept-Language and bearer Authorization header values.
 */
package com.calvinor.android.api

object HeaderUtils {
    @JvmStatic
    fun buildAcceptLanguageHeader(languages: List<String>): String {
        val langs = languages + "*"
        val cnt = langs.size
        // For [en, fr], cnt is 3, giving en,fr;q=0.66,*;q=0.33 because integer division truncates.
        // An empty list gives just *.
        val withQ = langs.mapIndexed { idx, s ->
            if (idx == 0) s else "$s;q=${((cnt - idx) * 100 / cnt).toDouble() / 100}"
        }
        return withQ.reduce { acc, s -> "$acc,$s" }
    }

    @JvmStatic
    fun buildBearerHeader(authToken: String): String = "Bearer $authToken"
}
