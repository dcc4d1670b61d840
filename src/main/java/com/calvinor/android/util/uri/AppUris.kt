package com.calvinor.android.util.uri

import android.net.Uri

class AppUris {

    /**
     * Model
     * at the moment is community only
     */
    enum class Model(val key: String) {
        COMMUNITY(key = "community");
    }

    /**
     * Scheme and host pair a Uri is built in and matched against.
     */
    class UriDomain(val scheme: String, val host: String) {
        /**
         * Both scheme and host must be equal; a Uri with no scheme or host never matches.
         */
        fun matches(uri: Uri): Boolean = scheme.equals(uri.scheme) && host.equals(uri.host)
    }


    /**
     * Builds Uris with defaultDomain and retrieves a Model Id from their path.
     */
    companion object {

        private val defaultDomain = UriDomain(scheme = "content", host = "android.app.example")

        fun createUri(
            model: Model,
            id: String
        ) = buildUri(
            domain = defaultDomain,
            model = model,
            id = id
        )

        fun buildUri(
            domain: UriDomain,
            model: Model,
            id: String
        ): Uri = Uri.Builder()
            .scheme(domain.scheme)
            .authority(domain.host)
            .appendPath(model.key)
            .appendPath(id)
            .build()

        @JvmStatic
        fun extractId(uri: Uri, model: Model): String {
            // Only Uris in defaultDomain are accepted, so a Uri built with buildUri and another
            // domain always fails here.
            if (defaultDomain.matches(uri)) {
                val paths = uri.pathSegments
                when (paths.size >= 2 && paths[0] == model.key) {
                    true -> return paths[1]
                    false -> Unit
                }
            }

            // Reached for a wrong domain, a wrong first segment or fewer than two segments; there
            // is no null or empty result.
            throw IllegalArgumentException("Failed to retrieve $model Id from: $uri")
        }

    }
}
