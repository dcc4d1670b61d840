package com.calvinor.android.widget

import android.widget.TextView

/**
 * The callers' name for [setTextOrGone] (TextView.kt).
 */
fun TextView.setStringOrGone(text: String?) = setTextOrGone(text)
