package com.calvinor.android.markdown.list

import android.text.style.URLSpan

/**
 * The span of a markdown link: opens [destination] when clicked (the screens set a
 * LinkMovementMethod on the text views that show markdown).
 */
class LinkSpan(destination: String) : URLSpan(destination)
