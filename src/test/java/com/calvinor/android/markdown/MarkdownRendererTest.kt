package com.calvinor.android.markdown

import com.calvinor.android.common2.LocalizedList
import com.calvinor.android.common2.LocalizedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarkdownRendererTest {

    private val renderer = MarkdownRenderer(RuntimeEnvironment.getApplication())

    @Test
    fun collectsTheImageUrlsOfEachLanguageInDocumentOrder() {
        val content = LocalizedString.builder()
            .addTranslation("en", "![a](https://img.example/1.png) text ![b](https://img.example/2.png)")
            .addTranslation("fr", "Pas d'image")
            .build()

        val urls = renderer.fetchPosts(content)

        assertEquals(
            LocalizedList(linkedMapOf("en" to listOf("https://img.example/1.png", "https://img.example/2.png"), "fr" to emptyList())),
            urls
        )
        assertNull(renderer.fetchPosts(null))
    }

    @Test
    fun plainTextDropsTheMarkup() {
        assertEquals("Hello world and more", renderer.toPlainText("Hello **world** and _more_"))
        assertEquals("", renderer.toPlainText(null))
    }
}
