/*
 * Shows the drawable resource, or hides the view (GONE) when the id is null or 0, the no-resource
 * id.
 */
package com.calvinor.android.widget

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible

fun ImageView.setResourceOrGone(@DrawableRes resId: Int?) {
    if (resId == null || resId == 0) {
        isVisible = false
    } else {
        isVisible = true
        setImageResource(resId)
    }
}
