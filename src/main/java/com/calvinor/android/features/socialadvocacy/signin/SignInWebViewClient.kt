package com.calvinor.android.features.socialadvocacy.signin

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view client of a social network sign-in: the network's pages load as usual until it
 * redirects back to [host] (the signed-in organization's server); that redirect is not loaded
 * but handed to [onRedirect], which finishes the authorization.
 */
abstract class SignInWebViewClient(private val host: String) : WebViewClient() {

    abstract fun onRedirect(uri: Uri)

    private fun handleUri(uri: Uri): Boolean {
        if (uri.host != host) return false
        onRedirect(uri)
        return true
    }

    @Suppress("OverridingDeprecatedMember", "DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleUri(Uri.parse(url))

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = handleUri(request.url)
}
