/*
 * Exercises MarkdownRenderer over the Robolectric application context: collecting image urls per
 * language, turning markdown into plain text, and the spans that renderMarkdown places on a
 * horizontal rule and on ordered list items.
 */
package com.calvinor.android.markdown

import com.calvinor.android.common2.LocalizedList
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.markdown.list.OrderedListSpan
import io.noties.markwon.core.spans.ThematicBreakSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarkdownRendererTest {

    private val renderer = MarkdownRenderer(RuntimeEnvironment.getApplication())

    @Test
    fun collectsTheImageUrlsOfEachLanguageInDocumentOrder() {
        // The English text has two images around plain text, and the French text has none.
        val content = LocalizedString.builder()
            .addTranslation("en", "![a](https://img.example/1.png) text ![b](https://img.example/2.png)")
            .addTranslation("fr", "Pas d'image")
            .build()

        val urls = renderer.collectLocalizedImageUrls(content)

        // Languages keep their order, English then French. A language with no images maps to an
        // empty list rather than being left out.
        assertEquals(
            LocalizedList(linkedMapOf("en" to listOf("https://img.example/1.png", "https://img.example/2.png"), "fr" to emptyList())),
            urls
        )
        // A null content gives null, not an empty LocalizedList.
        assertNull(renderer.collectLocalizedImageUrls(null))
    }

    @Test
    fun plainTextDropsTheMarkup() {
        assertEquals("Hello world and more", renderer.toPlainText("Hello **world** and _more_"))
        // A null input gives an empty string rather than null.
        assertEquals("", renderer.toPlainText(null))
    }

    /** A horizontal rule between two paragraphs is drawn (it had no span, so nothing showed). */
    @Test
    fun aHorizontalRuleIsDrawn() {
        val text = renderer.renderMarkdown("Before\n\n---\n\nAfter")
        assertEquals(1, text.getSpans(0, text.length, ThematicBreakSpan::class.java).size)
    }

    /** An ordered item's text stands clear of its number from the first layout (before any drawing). */
    @Test
    fun orderedItemsAreIndentedFromTheFirstLayout() {
        // Each of the two items gets its own OrderedListSpan. The margin is read straight after
        // rendering, before anything has been drawn.
        val text = renderer.renderMarkdown("1. one\n2. two")
        val items = text.getSpans(0, text.length, OrderedListSpan::class.java)
        assertEquals(2, items.size)
        assertTrue(items.all { it.getLeadingMargin(true) > 0 })
    }
}
