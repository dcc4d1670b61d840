/*
 * Shows a top-level organization chart row. The constructor hands the level 0 merge layout to the
 * shared base view, and inflate() builds a row from its item layout for a given parent.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R

/**
 * The view to display the top level of the organization chart.
 */
class OrganizationChartItemLevel0View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OrganizationChartItemView(
    context,
    attrs,
    defStyleAttr,
    R.layout.view_merge_organization_chart_item_level_0
) {

    /**
     * To create a view of this type.
     */
    companion object {
        fun inflate(parent: ViewGroup): OrganizationChartItemLevel0View {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_organization_chart_level_0,
                    parent,
                    false
                )
            // The cast throws ClassCastException unless the row layout's root is this class;
            // attachToRoot false applies the parent's layout params without adding the view to it.
            return view as OrganizationChartItemLevel0View
        }
    }
}
