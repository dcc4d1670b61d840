/*
 * Builds one pager page per WorkflowTab, in declaration order, so position i stands for the i-th
 * enum value for both the fragment and the title. All titles and page fragments are created once,
 * when the adapter is constructed.
 */
package com.calvinor.android.features.workflow.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WorkflowPagerAdapter(
    context: Context,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    /**
     * Titles are resolved from string resources here, once, using the constructor's context.
     */
    private val titles: List<String> = WorkflowTab.values().map { context.getString(it.titleRes) }
    private val fragments: List<WorkflowTabFragment> = WorkflowTab.values().map { WorkflowTabFragment.newInstance(it) }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The page count always equals the number of WorkflowTab values.
     */
    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
