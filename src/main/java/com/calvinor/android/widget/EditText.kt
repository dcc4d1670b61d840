/*
 * Replaces an EditText's content only when it differs, and detaches the given watcher during the
 * change so that the watcher does not react.
 */
package com.calvinor.android.widget

import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText

fun EditText.setTextIfDifferentWithoutFiringTextWatcher(text: String?, textWatcher: TextWatcher) {
    if (text.isNullOrEmpty() || !text.contentEquals(this.editableText)) {
        this.setTextWithoutFiringTextWatcher(text, textWatcher)
    }
}

fun EditText.setSpannableTextIfDifferentWithoutFiringTextWatcher(spanned: Spanned?, textWatcher: TextWatcher) {
    // Only the characters are compared, so new spans on identical text are not applied.
    if (spanned.isNullOrEmpty() || !spanned.toString().contentEquals(this.editableText)) {
        this.setSpannableTextWithoutFiringTextWatcher(spanned, textWatcher)
    }
}
