/*
 * Extensions that set a TextView's text and its visibility together, hiding the view when the
 * value is null or blank. Plain setters under the names callers use, setters that keep a watcher
 * from firing, and markdown display are also included.
 */
package com.calvinor.android.widget

import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.LanguageProvider

fun TextView.setTextOrGone(sequence: CharSequence?) {
    // Whitespace-only text also counts as blank, and the old text stays in place while the view is
    // hidden.
    if (sequence.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        text = sequence
    }
}

fun TextView.setCharSequenceOrGone(sequence: CharSequence?) = setTextOrGone(sequence)

fun TextView.setTextOrGone(string: String?) {
    if (string.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        text = string
    }
}

/**
 * INVISIBLE keeps the view's space in the layout, unlike the GONE variants.
 */
fun TextView.setTextOrInvisible(string: String?) {
    if (string.isNullOrBlank()) {
        visibility = View.INVISIBLE
    } else {
        visibility = View.VISIBLE
        text = string
    }
}

fun TextView.setText(localizedString: LocalizedString?, languageProvider: LanguageProvider?) {
    text = localizedString?.resolve(languageProvider)
}

/**
 * The callers' names for setting a text as it is (a null clears it).
 */
fun TextView.setLocalizedText(localizedString: LocalizedString?, languageProvider: LanguageProvider?) =
    setText(localizedString, languageProvider)

fun TextView.setCharSequenceText(sequence: CharSequence?) {
    text = sequence
}

fun TextView.setStringText(string: String?) {
    text = string
}

/**
 * Resolves first and then applies the blank rule, so a string that resolves to blank also hides
 * the view.
 */
fun TextView.setTextOrGone(localizedString: LocalizedString?, languageProvider: LanguageProvider) {
    setTextOrGone(localizedString?.resolve(languageProvider))
}

/**
 * The callers' name for [setTextOrGone] with a localized string.
 */
fun TextView.setLocalizedTextOrGone(localizedString: LocalizedString?, languageProvider: LanguageProvider) =
    setTextOrGone(localizedString, languageProvider)

/**
 * Other watchers still fire, and the given watcher is attached afterwards even if it was not
 * attached before.
 */
fun TextView.setTextWithoutFiringTextWatcher(text: String?, textWatcher: TextWatcher) {
    this.removeTextChangedListener(textWatcher)
    this.text = text
    this.addTextChangedListener(textWatcher)
}

fun TextView.setSpannableTextWithoutFiringTextWatcher(spanned: Spanned?, textWatcher: TextWatcher) {
    this.removeTextChangedListener(textWatcher)
    this.text = spanned
    this.addTextChangedListener(textWatcher)
}

/**
 * Only null hides the view; an empty spanned stays visible and is passed to the renderer along
 * with the linkify flag.
 */
fun TextView.setParsedMarkdownAndVisibility(markdown: MarkdownRenderer, spanned: Spanned?, linkifyAnchors: Boolean) {
    if (spanned == null) {
        this.isVisible = false
    } else {
        this.isVisible = true
        markdown.display(this, spanned, linkifyAnchors)
    }
}
