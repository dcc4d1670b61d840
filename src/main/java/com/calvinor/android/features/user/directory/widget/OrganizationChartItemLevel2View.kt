/*
 * Shows a third-level organization chart row. The base view is given the level 2 merge layout, and
 * this class resolves two indentation lines once during construction. bind() fills the base
 * content first, then passes the same item to both lines, with index 1 for the first and 2 for the
 * second. inflate() builds the row from its item layout for a RecyclerView parent.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.user.directory.graphics.drawable.OrganizationChartItemIndentationView
import com.calvinor.android.features.user.directory.model.OrganizationChartItem

/**
 * The view to display the third level of the organization chart,
 * with two indentation lines.
 */
class OrganizationChartItemLevel2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OrganizationChartItemView(
    context,
    attrs,
    defStyleAttr,
    R.layout.view_merge_organization_chart_item_level_2
) {

    /**
     * Both lines are resolved during construction, so the level 2 merge layout must hold both ids
     * by then.
     */
    private val firstIndentationLine: OrganizationChartItemIndentationView = findViewById(
        R.id.organization_chart_item_first_indentation_line
    )
    private val secondIndentationLine: OrganizationChartItemIndentationView = findViewById(
        R.id.organization_chart_item_second_indentation_line
    )

    override fun bind(organizationChartItem: OrganizationChartItem) {
        super.bind(organizationChartItem)

        firstIndentationLine.bind(1, organizationChartItem)
        // Indices follow column order: the outer line gets 1 and this inner line gets 2.
        secondIndentationLine.bind(2, organizationChartItem)
    }

    /**
     * To create a view of this type.
     */
    companion object {
        fun inflate(parent: ViewGroup): OrganizationChartItemLevel2View {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_organization_chart_level_2,
                    parent,
                    false
                )
            // Throws ClassCastException if the layout root is not this class.
            return view as OrganizationChartItemLevel2View
        }
    }
}
