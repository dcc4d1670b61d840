/*
 * Shows the workflow tabs in a ViewPager linked to a TabLayout. It sends a tracking event for the
 * tab on screen both when the fragment becomes visible and when a tab is selected. Its floating
 * button opens the details screen. Each page position stands for the WorkflowTab at that index,
 * because the pager adapter builds its pages in WorkflowTab.values() order. viewPager is assigned
 * in onViewCreated, so setUserVisible depends on that having run first.
 */
package com.calvinor.android.features.workflow.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.clarins.inside.android.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsActivity
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

class WorkflowMainFragment : WorkflowListFragmentBase() {

    companion object Factory {

        fun newInstance() = WorkflowMainFragment()
    }

    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * This is lateinit. Reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager

    /**
     * This is the screen name sent to tracking for the whole tab container.
     */
    override val screenState = TrackingScreenData("workflow_tabs")

    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)
        if (isVisible) {
            // Track the tab currently shown in the pager
            val currentTabPosition = viewPager.currentItem
            // This guards the index into the enum. With N WorkflowTab values, a currentItem of N
            // or more, or a negative one, sends no event.
            if (currentTabPosition >= 0 && currentTabPosition < WorkflowTab.values().size) {
                trackingManager.track(WorkflowTab.values()[currentTabPosition].tab)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_workflow_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.workflow_pager)
        // The child fragment manager makes this fragment the owner of the tab page fragments.
        viewPager.setAdapter(WorkflowPagerAdapter(requireContext(), childFragmentManager))

        val tabs: TabLayout = view.findViewById(R.id.workflow_tabs)
        // Tab labels come from the adapter's getPageTitle, and tab selection follows page swipes.
        tabs.setupWithViewPager(viewPager)
        tabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // setupWithViewPager keeps the selected tab matched to the page, so this runs on
                // swipes as well as on taps. Each time, it tracks the tab at the selected
                // position.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        val tabIndex = it.position
                        trackingManager.track(WorkflowTab.values()[tabIndex].tab)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            }
        )

        view.findViewById<FloatingActionButton>(R.id.new_procedure_bt).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The details activity is started with null as its second argument.
                    startActivity(WorkflowDetailsActivity.createIntent(requireContext(), null))
                }
            }
        )
    }
}
