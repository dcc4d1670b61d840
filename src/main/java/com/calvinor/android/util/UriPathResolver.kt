package com.calvinor.android.util

import android.net.Uri

/**
 * Reads the organization id out of a sign-in link's path (".../organizations/{id}/signin", see
 * [SignInIntentMatcher]).
 */
class UriPathResolver {

    /**
     * Returns the segment that follows "organizations", or [default] when the path has none.
     */
    fun resolve(uri: Uri, default: String?): String? {
        val segments = uri.pathSegments
        val index = segments.indexOf("organizations")
        return if (index >= 0 && index + 1 < segments.size) segments[index + 1] else default
    }
}
