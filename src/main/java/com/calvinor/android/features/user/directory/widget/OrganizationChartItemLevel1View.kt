/*
 * Shows a second-level organization chart row. The base view is given the level 1 merge layout,
 * and this class looks up its single indentation line during construction. bind() fills the base
 * content first, then passes the same item to that line with index 1. inflate() builds the row
 * from its item layout for a RecyclerView parent.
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
 * The view to display the second level of the organization chart,
 * with one indentation line.
 */
class OrganizationChartItemLevel1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OrganizationChartItemView(
    context,
    attrs,
    defStyleAttr,
    R.layout.view_merge_organization_chart_item_level_1
) {

    /**
     * Looked up once during construction, so the level 1 merge layout must contain this id when
     * this initializer runs.
     */
    private val firstIndentationLine: OrganizationChartItemIndentationView = findViewById(
        R.id.organization_chart_item_first_indentation_line
    )

    override fun bind(organizationChartItem: OrganizationChartItem) {
        super.bind(organizationChartItem)

        // Index 1 marks this as the first indentation column and is passed along with the item
        // being shown.
        firstIndentationLine.bind(1, organizationChartItem)
    }

    /**
     * To create a view of this type.
     */
    companion object {
        fun inflate(parent: ViewGroup): OrganizationChartItemLevel1View {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_organization_chart_level_1,
                    parent,
                    false
                )
            // Throws ClassCastException if the layout root is not this class.
            return view as OrganizationChartItemLevel1View
        }
    }
}
