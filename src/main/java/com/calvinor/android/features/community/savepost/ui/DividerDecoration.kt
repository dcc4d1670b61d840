/*
 * Paints a filled bar of fixed height along the top of every visible RecyclerView row, inset from
 * the left and right edges. onDraw walks the attached children and passes each one to drawDivider.
 * drawDivider builds the rectangle from the layout manager's decorated bounds, which include any
 * space other decorations add.
 */
package com.calvinor.android.features.community.savepost.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

internal class DividerDecoration(
    @ColorInt private val color: Int,
    height: Int,
    private val leftInset: Int = 0,
    private val topOffset: Int = 0,
    private val rightInset: Int = 0,
    bottomOffset: Int = 0
) : RecyclerView.ItemDecoration() {

    private val height: Int = height
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        this.color = this@DividerDecoration.color
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Nothing is drawn while the RecyclerView has no layout manager.
        parent.layoutManager?.let { lm ->
            val itemCount = lm.itemCount
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                drawDivider(c, child, position, itemCount, lm)
            }
        }
    }

    private fun drawDivider(
        canvas: Canvas,
        view: View,
        position: Int,
        count: Int,
        lm: RecyclerView.LayoutManager
    ) {
        // Example: leftInset 16, rightInset 16, topOffset 0, decorated left 0, right 400, top 100,
        // height 2 give the rectangle (16, 100, 384, 102).
        if (position < count) {
            canvas.drawRect(
                leftInset + lm.getDecoratedLeft(view).toFloat(),
                topOffset + lm.getDecoratedTop(view).toFloat(),
                lm.getDecoratedRight(view).toFloat() - rightInset,
                topOffset + lm.getDecoratedTop(view).toFloat() + height,
                paint
            )
        }
    }
}
