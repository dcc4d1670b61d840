package com.calvinor.android.widget

import android.view.View

/**
 * Null counts as false, so the view becomes GONE.
 */
fun View.setVisibleOrGone(b: Boolean?) {
    visibility = if (b == true) View.VISIBLE else View.GONE
}

/**
 * Null counts as false; INVISIBLE still keeps layout space.
 */
fun View.setVisibleOrInvisible(b: Boolean?) {
    visibility = if (b == true) View.VISIBLE else View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * VISIBLE when true, GONE when false (androidx's isVisible under the name its callers use).
 */
var View.isVisibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisibleOrGone(value)
