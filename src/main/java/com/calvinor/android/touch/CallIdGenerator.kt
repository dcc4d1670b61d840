package com.calvinor.android.touch

import android.view.ViewGroup
import android.webkit.WebView

/**
 * Frees a WebView that is about to be destroyed: it leaves its parent first, so the destroyed view
 * is no longer attached to (and does not keep) the screen that held it.
 */
object CallIdGenerator {

    fun release(webView: WebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
    }
}
