package com.calvinor.android.widget

import android.widget.TextView

/**
 * Shows the text, or hides the view (GONE) when it is null or empty.
 */
fun TextView.setStringOrGone(text: String?) {
    this.text = text
    setVisibleOrGone(!text.isNullOrEmpty())
}
