package com.calvinor.android.features.user.directory.graphics.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.features.user.directory.model.OrganizationChartItem
import androidx.core.content.ContextCompat

/**
 * A view that draws the indentation lines of an [OrganizationChartItem].
 */
class OrganizationChartItemIndentationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.laDocumentFileViewStyle
) : View(context, attrs, defStyleAttr) {

    private val spacing = context.resources.getDimensionPixelSize(R.dimen.spacing_medium)
    private val thickness = context.resources.getDimensionPixelSize(R.dimen.organization_chart_item_indentation_thickness)
    private val verticalLineRect = Rect()
    private val horizontalLineRect = Rect()
    private val linePaint: Paint = Paint()

    private var level = 0
    private var item: OrganizationChartItem? = null

    init {
        linePaint.isAntiAlias = true
        linePaint.color = ContextCompat.getColor(context, R.color.organization_chart_item_indentation_line)
        linePaint.style = Paint.Style.FILL
    }

    /**
     * Binds a new level and item, redrawing the view when either of them changed.
     */
    fun bind(newLevel: Int, newOrganizationChartItem: OrganizationChartItem?) {
        if (newLevel == level && newOrganizationChartItem == item) {
            return
        }

        level = newLevel
        item = newOrganizationChartItem

        invalidate()
    }

    /**
     * Draws after the children so the lines sit over any child content.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val item = this.item ?: return

        // Top-level items have no parent to connect to, so they draw no lines.
        if (item.level == 0) {
            return
        }

        // - If the view's level differs from the item's and the item's parent item is last, no line is drawn.
        // - If this is the view for the item's level, the drawn line will be determined by whether the item is the
        //   first or the last item at the same level.
        if (level != item.level && item.isParentItemLast) {
            return
        }

        // The first item at its level starts its line one spacing down, leaving a gap under the
        // parent row.
        verticalLineRect.top = if (level == item.level && item.isFirstItemAtSameLevel) spacing else 0
        verticalLineRect.bottom = when {
            level != item.level -> height
            // The last item stops at the bottom edge of the horizontal line, giving an L-shaped
            // corner; with height 48 and thickness 2 the line ends at 25.
            item.isLastItemAtSameLevel -> (height - thickness) / 2 + thickness
            else -> height
        }
        // Centred horizontally; with width 40 and thickness 2 the line spans 19 to 21.
        verticalLineRect.left = (width - thickness) / 2
        verticalLineRect.right = verticalLineRect.left + thickness

        canvas.drawRect(verticalLineRect, linePaint)

        // Only the column at the item's own level gets the horizontal branch, running from the
        // vertical line to the right edge.
        if (level == item.level) {
            horizontalLineRect.top = (height - thickness) / 2
            horizontalLineRect.bottom = horizontalLineRect.top + thickness
            horizontalLineRect.left = verticalLineRect.right
            horizontalLineRect.right = width

            canvas.drawRect(horizontalLineRect, linePaint)
        }
    }
}
