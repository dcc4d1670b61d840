/*
 * Renders one content item as HTML in a WebView inside a single-row RecyclerView adapter. Setting
 * content or a user translation rebinds row 0 only when the resulting HTML changes, and the bind
 * cleans and themes that HTML before loading it. After each page load the holder measures the
 * document height with JavaScript and resizes the WebView by the current zoom. Link taps never
 * navigate inside the WebView; they reach the adapter's listener. Start, stop and destroy calls go
 * to the last created holder.
 */
package com.calvinor.android.features.content.widget

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.clarins.inside.android.R
import com.calvinor.android.touch.CallIdGenerator
import com.calvinor.android.html.HtmlUtils
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.content.blocks.ContentUserTranslation
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.calvinor.android.widget.BaseViewHolder
import org.jsoup.nodes.Document
import kotlin.properties.Delegates

/**
 * Displays a [ContentItem] on the content details page.
 */
class ContentDetailsAdapter(
    val languageProvider: LanguageProvider,
    private val dynamicTheme: ThemeEngine,
    private val handler: Handler
) : BaseRecyclerAdapter<ContentDetailsAdapter.ContentDetailsViewHolder>(), WidgetLifecycle {

    /**
     * Receives every URL tapped in the page; it can be set or replaced at any time, because
     * holders reach it only through forwardLinkClickListener.
     */
    var linkClickListener: ((String) -> Unit)? = null

    /**
     * The most recently created holder; with a single row this is the one on screen, and lifecycle
     * calls go only to it.
     */
    private var currentViewHolder: ContentDetailsViewHolder? = null

    /**
     * Reads linkClickListener at the moment of the tap, so a listener assigned after the holder
     * exists is still used.
     */
    private val forwardLinkClickListener: (String) -> Unit = { itemUrl ->
        linkClickListener?.invoke(itemUrl)
    }

    /**
     * Changes that keep the same html do not rebind, so the WebView is not reloaded.
     */
    var content: ContentItem? by Delegates.observable(null) { _, old, new ->
        // Notify only if the html is different
        if (old?.getHtml(languageProvider) != new?.getHtml(languageProvider)) {
            // Both sides resolve their HTML in the current language, so swapping in an item with
            // the same HTML causes no reload.
            notifyItemChanged(0)
        }
    }

    var endUserTranslation: ContentUserTranslation? by Delegates.observable(null) { _, old, new ->
        // Notify only if content has changed
        if (old?.content != new?.content) {
            // Only the translated text is compared, so a new translation object with the same
            // content does not reload the page.
            notifyItemChanged(0)
        }
    }

    override fun onStart() {
        currentViewHolder?.onStart()
    }

    override fun onStop() {
        currentViewHolder?.onStop()
    }

    override fun onBindViewHolder(holder: ContentDetailsViewHolder, position: Int) {
        // A user translation, when present, takes priority over the content's html.
        val html = endUserTranslation?.content ?: content?.getHtml(languageProvider)
        // With neither a translation nor content set, html is null and the holder loads an empty
        // document.
        holder.loadHtml(html)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentDetailsViewHolder {
        val contentDetailsViewHolder = ContentDetailsViewHolder.create(parent, dynamicTheme, handler, forwardLinkClickListener)
        currentViewHolder = contentDetailsViewHolder
        return contentDetailsViewHolder
    }

    override fun onDestroy() {
        currentViewHolder?.onDestroy()
        // Clearing the reference keeps later onStart or onStop calls from reaching a destroyed
        // WebView.
        currentViewHolder = null
    }

    override fun getItemCount() = 1

    class ContentDetailsViewHolder(
        itemView: View,
        private val dynamicTheme: ThemeEngine,
        val handler: Handler,
        val linkClickListener: (String) -> Unit
    ) : BaseViewHolder(itemView), WidgetLifecycle {

        private var webView: WebView = itemView.findViewById(R.id.content_web_view)
        /**
         * Page height in CSS pixels as reported by JS_FETCH_HEIGHT; it stays 0 until the first
         * page finishes loading.
         */
        private var contentHeight = 0f
        /**
         * Zoom factor that converts contentHeight to view pixels; seeded from webView.scale and
         * updated by onScaleChanged.
         */
        private var scale = 0f

        /**
         * Sizes the WebView to its whole page, so the WebView itself does not scroll; for example
         * contentHeight 800 at scale 2.5 gives 2000 pixels. Layout params are reassigned only when
         * the height differs, which avoids an extra layout pass.
         */
        private val heightUpdater = Runnable {
            val newHeight = (contentHeight * scale).toInt()
            if (webView.height != newHeight) {
                val layoutParams = webView.layoutParams
                layoutParams?.height = newHeight

                webView.layoutParams = layoutParams
            }
        }

        @Suppress("OverridingDeprecatedMember")
        private val webViewClient = object : WebViewClient() {

            // Returning true stops the WebView from loading the URL itself, so every link is
            // handed to linkClickListener.
            private fun handleUrl(url: String): Boolean {
                linkClickListener.invoke(url)

                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // The script result arrives as a JSON string, and the text null is skipped so only
                // a number is stored.
                webView.evaluateJavascript(JS_FETCH_HEIGHT) { newHeight ->
                    if (newHeight != null && newHeight != "null") {
                        contentHeight = newHeight.toFloat()
                        // Removing any pending update before posting keeps at most one resize
                        // queued, so quick successive loads produce one layout change with the
                        // latest height.
                        handler.removeCallbacks(heightUpdater)
                        handler.post(heightUpdater)
                    }
                }
            }

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)

                // Only stores the zoom; the height is recomputed when the next page finishes, not
                // here.
                scale = newScale
            }

            // Both overloads route the same way, so links are handled whichever one the platform
            // calls.
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = handleUrl(url)

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = handleUrl(request.url.toString())

        }

        init {
            webView.settings.apply {
                // JavaScript must be on for evaluateJavascript in onPageFinished to return the
                // page height.
                javaScriptEnabled = true
            }
            scale = webView.scale

            webView.webViewClient = webViewClient
        }

        fun loadHtml(html: String?) {
            val document =
                if (html == null) {
                    // A null html still loads a blank page, which clears whatever the WebView
                    // showed before.
                    Document.createShell("")
                } else {
                    // The parsed fragment passes through each HtmlUtils step in this order, then
                    // gets the theme's style before being serialized.
                    HtmlUtils.parseHtmlFragment(html).apply {
                        HtmlUtils.removeFroalaLinks(this)
                        HtmlUtils.moveDataUrlsToHref(this)
                        HtmlUtils.sanitize(this)
                        HtmlUtils.addDefaultViewport(this)
                        HtmlUtils.useDefaultCharset(this)
                        HtmlUtils.addStylesheet(this)
                        HtmlUtils.setXhtmlSyntax(this)
                        dynamicTheme.applyStyle(this)
                    }
                }

            with(document) {
                // The asset folder base URL lets relative references in the HTML resolve to files
                // bundled in the app's assets.
                webView.loadDataWithBaseURL(ANDROID_ASSET_FOLDER, html(), TEXT_HTML_MIME_TYPE, "UTF-8", null)
            }
        }

        override fun onStart() {
            webView.onResume()
        }

        override fun onStop() {
            webView.onPause()
        }

        override fun onDestroy() {
            // Cancels a queued resize first, so heightUpdater never runs against the destroyed
            // WebView.
            handler.removeCallbacks(heightUpdater)
            CallIdGenerator.release(webView)
            webView.destroy()
        }

        companion object ViewHolderFactory {
            /**
             * Inflates the row without attaching it to parent, as RecyclerView requires.
             */
            fun create(parent: ViewGroup, dynamicTheme: ThemeEngine, handler: Handler, linkClickListener: (String) -> Unit): ContentDetailsViewHolder {
                return ContentDetailsViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_content_details_webview, parent, false),
                    dynamicTheme, handler, linkClickListener
                )
            }
        }
    }
}

private const val ANDROID_ASSET_FOLDER = "file:///android_asset/"
private const val TEXT_HTML_MIME_TYPE = "text/html"
/**
 * JavaScript expression returning the largest of the body and document element height measures,
 * taken as the full page height.
 */
private const val JS_FETCH_HEIGHT = "Math.max(document.body.scrollHeight,document.body.offsetHeight,document.documentElement.clientHeight,document.documentElement.scrollHeight,document.documentElement.offsetHeight);"
