package com.calvinor.android.features.authentication.webview

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A [WebViewClient] to intercept server's redirect url and receive authentication token.
 */
abstract class SamlWebViewClient(private val calviNorHost: String): WebViewClient() {

    /**
     * When the authentication successfully ends in the webview's flow, a redirect is performed on a
     * specific url with a token argument.
     *
     * At this moment the webView does not need to continue loading the url, we only need to forward the token.
     * A missing or blank token is discarded.
     */
    private fun handleUri(uri: Uri): Boolean {
        timber.log.Timber.d("shouldOverrideUrlLoading: intercept url loading for $uri")

        // A matching redirect returns true even when no token is delivered, so the webview never
        // loads it; the host must match exactly and "/redirect" must appear in the url's path,
        // not in the query.
        return if (uri.host == calviNorHost && uri.path?.contains("/redirect") == true) {
            val token = uri.getQueryParameter("token")
            // A missing or blank token is dropped silently, so onTokenReceived never sees an empty
            // string.
            if (!token.isNullOrBlank()) {
                onTokenReceived(token)
            }
            true
        } else {
            false
        }
    }

    /**
     * This older overload is still called on API levels below 24, so both entry points route to
     * handleUri.
     */
    @Suppress("OverridingDeprecatedMember", "DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUri(Uri.parse(url))
    }

    /**
     * Used from API 24 on; request.url is already parsed, so no Uri.parse is needed.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUri(request.url)
    }

    /**
     * Called when an intercepted redirect url carries a non-blank token.
     *
     * @param token authentication token
     */
    abstract fun onTokenReceived(token: String)
}
