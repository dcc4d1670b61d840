/*
 * Translates a post's title and body into the target locale's language in one task run, then
 * reports through notifySuccess or notifyError. The title is sent as plain text. The body is
 * reduced from markdown to plain text, HTML-escaped with newlines turned into </br> tags, and sent
 * as HTML. Both results are unescaped and packed into a PostTranslation. The first failed
 * translation ends the run, so a title error means the body is never requested.
 */
package com.calvinor.android.features.community.ui.post.details.state

import com.calvinor.android.common2.toDisplayText
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.post.details.model.PostTranslation
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.translation.domain.RendererFactory
import com.calvinor.android.translation.model.ContentFormat
import com.calvinor.android.translation.model.EndUserTranslation
import com.calvinor.android.translation.model.TranslationResult
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider
import java.util.Locale
import org.apache.commons.lang3.StringEscapeUtils

/**
 * Translate a post to a specific language.
 */
class TranslatePostUseCase(
    private val endUserTranslationRemoteDataSource: RendererFactory,
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    request: TranslatePostUseCase.TranslateRequestValues
) : SimpleTask<TranslatePostUseCase.TranslateRequestValues, TranslatePostUseCase.TranslateResponseValues>(request) {

    override fun run(requestValues: TranslateRequestValues) {
        val post = requestValues.post
        val locale = requestValues.targetLocale
        // Only the language code is sent, so Locale("pt", "BR") is requested as "pt"; the full
        // locale is still stored in the result.
        val language = locale.language

        // The title slot is filled from the post's title, translated as plain text; a null or
        // blank value becomes an empty title without a remote call.
        val translatedTitle = when (
            val translatedTitle = translateText(
                post.title?.resolve(languageProvider),
                language,
                ContentFormat.DEFAULT
            )
        ) {
            is TranslationResult.Error -> {
                // Returning here skips the body translation and notifySuccess, so the run reports
                // a single outcome.
                notifyError(translatedTitle.errorMsg)
                return
            }
            is TranslationResult.Success ->
                StringEscapeUtils.unescapeHtml4(
                    translatedTitle.endUserTranslation.contentText
                )
        }

        // A null message becomes an empty string before display conversion.
        val content = toDisplayText(post.getMessage(languageProvider).orEmpty())

        // Line breaks are carried through the HTML translation as </br> tags
        val plainText = StringEscapeUtils.escapeHtml4(markdown.toPlainText(content))
            .replace("\n", "</br>")

        // Example: "a < b\nc" is sent as "a &lt; b</br>c"; escaping before the newline swap keeps
        // the inserted tags unescaped.
        val translatedContent = when (val translatedContent = translateText(plainText, language, ContentFormat.HTML)) {
            is TranslationResult.Error -> {
                notifyError(translatedContent.errorMsg)
                return
            }
            is TranslationResult.Success -> StringEscapeUtils.unescapeHtml4(translatedContent.endUserTranslation.contentText)
                .replace(
                    "</br>",
                    "\n"
                )
        }

        val postTranslation = PostTranslation(locale, translatedTitle, translatedContent)
        notifySuccess(TranslateResponseValues(postTranslation))
    }

    /**
     * Null, empty or whitespace-only text yields an empty success without calling createRenderer;
     * any other text returns the factory's result unchanged.
     */
    private fun translateText(text: String?, language: String, format: ContentFormat) =
        if (text.isNullOrBlank()) TranslationResult.Success(EndUserTranslation(""))
        else endUserTranslationRemoteDataSource.createRenderer(language, text, format)

    /**
     * Input: the post to translate and the locale whose language is targeted.
     */
    class TranslateRequestValues(
        val targetLocale: Locale,
        val post: Post
    ) : SimpleTask.SimpleRequestValues

    class TranslateResponseValues(val postTranslation: PostTranslation) : BaseTask.ResponseValues
}
