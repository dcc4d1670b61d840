/*
 * Runs TranslatePostUseCase with a RendererFactory lambda that records what it is sent and returns
 * a set answer. The use case sends the title as plain text and then the body as HTML, and its
 * callback reports either both translations or the first error. The traces show that line breaks
 * and special characters in the body are turned into HTML before sending and turned back in the
 * result, and that entities in the returned title are decoded as well.
 */
package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.translation.domain.RendererFactory
import com.calvinor.android.translation.model.EndUserTranslation
import com.calvinor.android.translation.model.TranslationResult
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.api.StandInApi.english
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Translating a post: title as plain text, body as HTML with its line breaks kept; a refusal stops the task. */
@RunWith(RobolectricTestRunner::class)
class TranslatePostUseCaseTest {

    /**
     * The post has an English title and a body made of two lines split by a newline.
     */
    private val post = ApiPost(
        _id = "p1",
        title = LocalizedString(mapOf("en" to "Hello")),
        content = LocalizedString(mapOf("en" to "Line one\nLine two"))
    ).toModel(null, null, 0, null)

    /**
     * Builds the use case for French and runs it through execute(). On success the title and the
     * body text are collected; on failure "error:" plus the message is collected. The result list
     * is read right after execute() returns.
     */
    private fun translate(post: Post = this.post, renderer: RendererFactory): List<Any?> {
        val outcome = mutableListOf<Any?>()
        val task = TranslatePostUseCase(renderer, english, MarkdownRenderer(RuntimeEnvironment.getApplication()),
            TranslatePostUseCase.TranslateRequestValues(Locale.FRENCH, post))
        task.callback = object : SimpleTask.SimpleCallback<TranslatePostUseCase.TranslateResponseValues> {
            override fun onSuccess(response: TranslatePostUseCase.TranslateResponseValues) {
                outcome += response.postTranslation.title
                outcome += response.postTranslation.body.toString()
            }
            override fun onError(error: String) { outcome += "error:$error" }
        }
        task.execute()
        return outcome
    }

    @Test
    fun titleAndBodyAreTranslatedAndLineBreaksSurvive() {
        val calls = mutableListOf<String>()
        // Each text comes back upper-cased with its break tag restored to lower case and " &amp;
        // fr" added. The body "Line one\nLine two" goes out as "Line one</br>Line two", comes back
        // as "LINE ONE</br>LINE TWO &amp; fr", and ends as "LINE ONE\nLINE TWO & fr".
        val outcome = translate { lang, text, format ->
            calls += "$lang|$format|$text"
            TranslationResult.Success(EndUserTranslation(text.uppercase().replace("</BR>", "</br>") + " &amp; fr"))
        }
        // The title goes first in DEFAULT format and the body second in HTML. The language is sent
        // as "fr", taken from Locale.FRENCH.
        assertEquals(listOf("fr|DEFAULT|Hello", "fr|HTML|Line one</br>Line two"), calls)
        assertEquals(listOf<Any?>("HELLO & fr", "LINE ONE\nLINE TWO & fr"), outcome)
    }

    @Test
    fun aLessThanSignAndAnAmpersandInTheBodyGoAsTextAndComeBack() {
        val comparison = ApiPost(
            _id = "p2",
            title = LocalizedString(mapOf("en" to "Hello")),
            content = LocalizedString(mapOf("en" to "Tea < coffee & milk"))
        ).toModel(null, null, 0, null)
        val calls = mutableListOf<String>()
        val outcome = translate(comparison) { _, text, format ->
            calls += "$format|$text"
            TranslationResult.Success(EndUserTranslation(text))
        }
        // The title is sent as it is, while the body's < and & are escaped before sending. The
        // lambda returns the text unchanged and the escapes are decoded back in the result.
        assertEquals(listOf("DEFAULT|Hello", "HTML|Tea &lt; coffee &amp; milk"), calls)
        assertEquals(listOf<Any?>("Hello", "Tea < coffee & milk"), outcome)
    }

    @Test
    fun aRefusedTitleEndsTheTaskBeforeTheBody() {
        val calls = mutableListOf<String>()
        // Failing the first request means the body is never sent and only onError is called.
        val outcome = translate { _, text, _ -> calls += text; TranslationResult.Error("no translation") }
        assertEquals(listOf("Hello"), calls)
        assertEquals(listOf<Any?>("error:no translation"), outcome)
    }
}
