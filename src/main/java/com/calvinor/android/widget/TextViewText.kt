package com.calvinor.android.widget

import android.text.TextWatcher
import android.widget.TextView

/**
 * The callers' name for [setTextOrGone] (TextView.kt).
 */
fun TextView.setStringOrGone(text: String?) = setTextOrGone(text)

/**
 * The callers' name for [setTextOrInvisible].
 */
fun TextView.setStringOrInvisible(text: String?) = setTextOrInvisible(text)

/**
 * Sets the text, without telling [textWatcher], only when it differs from the shown one, so a
 * text coming back from the view model neither loops through the watcher nor moves the cursor.
 */
fun TextView.setTextIfDifferent(text: String?, textWatcher: TextWatcher) {
    if (this.text.toString() != text.orEmpty()) {
        setTextWithoutFiringTextWatcher(text, textWatcher)
    }
}
