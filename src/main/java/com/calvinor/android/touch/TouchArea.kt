/*
 * Enlarges a view's touch target. It finds the view's position inside an ancestor by summing left
 * and top offsets up the parent chain, grows that rectangle by the padding on every side, and
 * installs it as the ancestor's single TouchDelegate.
 */
package com.calvinor.android.touch

import android.graphics.Point
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

fun View.extendTouchArea(ancestorView: View, padding: Int) {
    val bounds = Point(leftOffsetWithin(this, ancestorView), topOffsetWithin(this, ancestorView))
    Rect(bounds.x, bounds.y, bounds.x + width, bounds.y + height).apply {
        // A negative inset grows the rectangle: a 40x30 view at (10,20) with padding 8 gives
        // (2,12) to (58,58).
        inset(-padding, -padding)
        ancestorView.touchDelegate = TouchDelegate(this, this@extendTouchArea)
    }
}

fun leftOffsetWithin(view: View?, ancestor: View): Int {
    return if (view == null) 0 else {
        if (view.parent == ancestor) {
            view.left
        } else {
            // If the ancestor is never reached, the recursion stops at the first non-View parent
            // and returns the sum so far.
            view.left + leftOffsetWithin(view.parent as? View, ancestor)
        }
    }
}

fun topOffsetWithin(view: View?, ancestor: View): Int {
    return if (view == null) 0 else if (view.parent == ancestor) {
        view.top
    } else {
        view.top + topOffsetWithin(view.parent as? View, ancestor)
    }
}
