package com.calvinor.android.widget

import android.view.View
import android.widget.TextView

/**
 * Like setStringOrGone, but an empty text keeps its room in the layout (ConversationTitleView).
 */
fun TextView.setStringOrInvisible(text: String?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
}
