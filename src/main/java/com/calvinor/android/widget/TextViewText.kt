package com.calvinor.android.widget

import android.view.View
import android.widget.TextView

/**
 * Shows the text, or hides the view (GONE) when it is null or empty.
 */
fun TextView.setCharSequenceOrGone(text: CharSequence?) {
    this.text = text
    setVisibleOrGone(!text.isNullOrEmpty())
}

fun TextView.setStringOrGone(text: String?) = setCharSequenceOrGone(text)

/**
 * Like setStringOrGone, but an empty text keeps its room in the layout.
 */
fun TextView.setStringOrInvisible(text: String?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
}
