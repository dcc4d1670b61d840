/*
 * Draws a horizontal divider from the theme's listDivider drawable above every
 * UserProfileInformationViewHolder row except the first such row among the children currently
 * attached to the RecyclerView. The drawable and keyline are resolved once at construction; onDraw
 * then walks the children and places the divider at each matching row's decorated top. For
 * example, with three information rows on screen, two dividers are drawn, above the second and
 * third rows.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import kotlin.math.roundToInt

class DividerItemDecoration(
    context: Context,
    useFirstKeyline: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Single-entry attribute array, so the divider drawable is read at index 0 of the TypedArray.
     */
    private val attrs = intArrayOf(android.R.attr.listDivider)

    private var divider: Drawable? = null

    private val bounds = Rect()

    /**
     * Left offset in pixels of the divider.
     */
    private val keyline = if (useFirstKeyline) context.resources.getDimensionPixelSize(R.dimen.first_keyline) else 0

    init {
        val a = context.obtainStyledAttributes(attrs)
        divider = a.getDrawable(0)
        if (divider == null) {
            timber.log.Timber.w("@android:attr/listDivider was not set in the theme used for this " +
                "DividerItemDecoration. Please set that attribute with setDrawable()")
        }
        // The TypedArray is recycled once the drawable has been read.
        a.recycle()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a divider drawable, nothing is drawn.
        val divider = this.divider ?: return
        parent.layoutManager ?: return

        // save and restore undo the clipRect below, so later drawing on the same canvas is not
        // clipped.
        c.save()
        val left: Int
        val right: Int
        // When padding clips children, the divider is clipped to the padded area and starts after
        // the left padding plus the keyline; otherwise it spans the full width from the keyline.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + keyline
            right = parent.width - parent.paddingRight
            c.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = keyline
            right = parent.width
        }
        val childCount = parent.childCount

        var first = true
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.findContainingViewHolder(child)

            if (holder is UserProfileInformationViewHolder) {
                // The first matching child gets no divider, so dividers only separate information
                // rows; children with other holder types are skipped and do not reset this flag.
                if (first) {
                    first = false
                } else {
                    parent.getDecoratedBoundsWithMargins(child, bounds)
                    // Adding translationY keeps the divider with its row while the row is
                    // animated.
                    val top = bounds.top + child.translationY.roundToInt()
                    val bottom = top + divider.intrinsicHeight

                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
        }

        c.restore()
    }
}
