package com.calvinor.android.markdown

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import com.clarins.inside.android.R
import com.calvinor.android.common2.LocalizedList
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.TextMap
import com.calvinor.android.features.community.interactor.LocalizedMarkdownRenderer
import com.calvinor.android.markdown.list.ImageDestinationSpan
import com.calvinor.android.markdown.render.HighlightedSpanBuilder
import com.calvinor.android.markdown.render.MarkdownStylePlugin
import com.calvinor.android.markdown.render.SpannableRenderer
import com.calvinor.android.markdown.render.SpannableRendererFactory
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageProps
import io.noties.markwon.image.picasso.PicassoImagesPlugin
import org.commonmark.node.Image
import org.commonmark.parser.Parser
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.text.TextContentNodeRendererContext
import org.commonmark.renderer.text.TextContentNodeRendererFactory
import org.commonmark.renderer.text.TextContentRenderer
import java.util.LinkedHashMap

/**
 * Renders markdown text to Android [Spanned] using Markwon.
 */
class MarkdownRenderer(
    private val context: Context,
    val picasso: Picasso? = null
) : LocalizedMarkdownRenderer {

    // Two Markwon instances: one that renders images and one that skips them.
    private val markwon: Markwon = createMarkwon(imagesEnabled = true)
    /**
     * Both instances live for the renderer's lifetime. The one used by display() should match the
     * one that produced the Spanned being shown.
     */
    private val markwonNoImages: Markwon = createMarkwon(imagesEnabled = false)

    private fun createMarkwon(imagesEnabled: Boolean): Markwon {
        return Markwon.builder(context).apply {
            // Without a Picasso instance no image loader is registered, even when imagesEnabled is
            // true. The style plugin's image visitor still runs.
            if (picasso != null && imagesEnabled) {
                usePlugin(
                    PicassoImagesPlugin.create(
                        object : PicassoImagesPlugin.PicassoStore {
                            override fun load(drawable: AsyncDrawable): RequestCreator {
                                return picasso.load(drawable.destination).apply {
                                    error(R.drawable.ic_image_broken)
                                    // The same AsyncDrawable is the request tag and the argument
                                    // to cancel, so both refer to one object.
                                    tag(drawable)
                                }
                            }

                            override fun cancel(drawable: AsyncDrawable) = picasso.cancelTag(drawable)
                        }
                    )
                )
            }
            // StylePlugin registers heading/list/bold/italic visitors and theme overrides.
            usePlugin(MarkdownStylePlugin(context = context, imagesEnabled = imagesEnabled))

            // Registered after MarkdownStylePlugin. It wraps whatever Image span factory exists at
            // span-factory setup, and changes nothing when there is none.
            if (imagesEnabled) {
                // Adds an ImageDestinationSpan next to each image span.
                usePlugin(ImageSpanPlugin())
            }
        }.build()
    }

    /**
     * Parses markdown and walks the AST to collect all image URLs, without rendering anything.
     *
     * @param markdown The raw markdown string.
     * @return List of image URLs found in the markdown.
     */
    private fun extractImageUrls(markdown: String?): List<String> {
        val urls = mutableListOf<String>()
        // A throwaway Markwon is built on every call, and its collector writes straight into urls.
        // Construction happens even when the input turns out to be empty.
        val tempMarkwon = Markwon.builder(context)
            .usePlugin(ImageUrlCollectorPlugin(urls))
            .build()
        // Null and empty input give an empty list, not an error. Blank input is still parsed.
        if (markdown.isNullOrEmpty()) return emptyList()
        // The returned text is discarded; only the collector's side effect on urls matters.
        tempMarkwon.toMarkdown(markdown)
        return urls
    }

    /**
     * Converts markdown to [Spanned] with the Markwon instance that skips images.
     *
     * @param markdown The raw markdown string.
     * @return A [Spanned] representation without image spans.
     */
    private fun renderWithoutImages(markdown: String?): Spanned {
        // Blank input is returned unstyled as-is, and null becomes an empty SpannableString, so
        // the parser never sees null here.
        if (markdown.isNullOrBlank()) return SpannableString(markdown.orEmpty())
        val originalNode = markwonNoImages.parse(markdown)
        return markwonNoImages.render(originalNode)
    }

    /**
     * Collects, for each language of [content], the image URLs found in its markdown.
     *
     * @param content The localized markdown content.
     * @return A map of language code to image URLs, or null when [content] is null.
     */
    override fun collectLocalizedImageUrls(content: LocalizedString?): LocalizedList<String>? {
        // LinkedHashMap keeps the languages in the order content.languages yields them.
        val map = LocalizedList<String>(LinkedHashMap())
        // Null content yields null, not an empty map. The map allocated above is then unused.
        if (content == null) return null
        content.getLanguages().forEach { lang ->
            val markdown = content.getTranslation(lang)
            // Each language is parsed independently, so the same URL appearing in two languages is
            // listed under both.
            val urls = extractImageUrls(markdown)
            map.setTranslation(lang, urls)
        }
        return map
    }

    /**
     * Renders each language of [content] without images.
     *
     * @param content The localized markdown content to render per-language.
     * @return A [TextMap] of language → [Spanned] without image spans, or null.
     */
    override fun renderLocalizedWithoutImages(content: LocalizedString?): TextMap? {
        if (content == null) return null
        val builder = TextMap.builder()
        content.getLanguages().forEach { lang ->
            val markdown = content.getTranslation(lang)
            // Uses the image-free instance, so image nodes contribute no image spans to these
            // results.
            val original = renderWithoutImages(markdown)
            builder.put(lang, original)
        }
        return builder.build()
    }

    /**
     * Renders each language of [content] with images.
     *
     * @param content The localized markdown content to render per-language.
     * @return A [TextMap] of language → [Spanned], or null.
     */
    override fun renderLocalized(content: LocalizedString?): TextMap? {
        if (content == null) return null

        val map = TextMap.builder()
        content.getLanguages().forEach { lang ->
            val markdown = content.getTranslation(lang)
            // Unlike renderLocalizedWithoutImages, this renders through the image-enabled instance.
            val original = renderMarkdown(markdown)
            map.put(lang, original)
        }

        return map.build()
    }

    // =========================================================================
    // Public rendering API
    // =========================================================================

    fun renderMarkdown(markdown: String?): Spanned {
        // Same null and blank handling as renderWithoutImages, but image spans are kept when an
        // image loader is set.
        if (markdown.isNullOrBlank()) return SpannableString(markdown.orEmpty())
        val node = markwon.parse(markdown)
        return markwon.render(node)
    }

    /**
     * Parses a markdown snippet with the snippet extension and renders it
     * through a [HighlightedSpanBuilder].
     *
     * @param markdown The raw markdown string.
     * @return The rendered snippet.
     */
    fun parseSnippet(markdown: String?) : Spanned {
        if (markdown == null) return SpannableString("")
        // A new extension and parser are built on each call; nothing is cached between snippets.
        val snippetMarkwon = SpannableRendererFactory.create()
        val parser = Parser.builder()
        parser.extensions(listOf(snippetMarkwon))

        val node = parser.build().parse(markdown)
        val builder = HighlightedSpanBuilder(context)
        node.accept(builder)

        return builder.toSpanned()
    }

    /**
     * Sets already rendered markdown on the given [TextView].
     *
     * @param textView The target TextView.
     * @param markdown The rendered markdown.
     * @param withImages Whether the Markwon instance that renders images is used.
     */
    fun display(textView: TextView, markdown: Spanned, withImages: Boolean) {
        if (withImages) {
            // The Markwon instance should be the one the Spanned was rendered with, so its plugins
            // can act on its spans.
            markwon.setParsedMarkdown(textView, markdown)
        } else {
            markwonNoImages.setParsedMarkdown(textView, markdown)
        }
    }

    /**
     * Converts markdown to plain text with a [TextContentRenderer] that uses
     * [SpannableRenderer] for its nodes.
     *
     * @param markdown The raw markdown string.
     * @return The plain text content, or empty string if input is null/empty.
     */
    fun toPlainText(markdown: String?): String {
        // Null or empty gives "" without parsing. Unlike the render paths, blank text is still
        // parsed.
        if (markdown.isNullOrEmpty()) return ""
        val node = markwonNoImages.parse(markdown)

        val plainTextVisitor = TextContentRenderer.builder()
        // Node rendering is delegated to SpannableRenderer, not the default text renderers.
        plainTextVisitor.nodeRendererFactory(SnippetRendererFactory)
        return plainTextVisitor.build().render(node)
    }

    /**
     * Wraps the [Image] span factory so that each image also gets an
     * [ImageDestinationSpan] holding its destination.
     */
    private class ImageSpanPlugin : AbstractMarkwonPlugin() {
        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
            // If no Image span factory is registered, no wrapper is installed and images keep
            // their default spans.
            val existing = builder.getFactory(Image::class.java) ?: return
            builder.setFactory(Image::class.java, ImageRenderWrapper(existing))
        }

        private class ImageRenderWrapper(
            private val delegate: SpanFactory
        ) : SpanFactory {
            override fun getSpans(
                configuration: MarkwonConfiguration,
                properties: RenderProps
            ): Any {
                // require throws when DESTINATION is absent. renderImage sets it before asking the
                // factory for spans.
                val destination = ImageProps.DESTINATION.require(properties)
                // Returning an array applies both the delegate's spans and the destination span to
                // the same range.
                return arrayOf(
                    delegate.getSpans(configuration, properties),
                    ImageDestinationSpan(destination)
                )
            }
        }
    }

    /**
     * Plugin that only collects the destination of every [Image] node into [list],
     * without rendering the image.
     */
    private class ImageUrlCollectorPlugin(private val list: MutableList<String>) : AbstractMarkwonPlugin() {
        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            builder.on(Image::class.java, object : MarkwonVisitor.NodeVisitor<Image> {
                override fun visit(visitor: MarkwonVisitor, img: Image) {
                    // URLs are collected in document order, and duplicates are kept.
                    val url = img.destination
                    list.add(url)
                }
            })
        }
    }

    /**
     * Creates the [SpannableRenderer] used for plain text rendering.
     */
    private object SnippetRendererFactory : TextContentNodeRendererFactory {

        override fun create(context: TextContentNodeRendererContext): NodeRenderer {
            return SpannableRenderer(context)
        }

    }

}
