/*
 * Builds the help center screen: a toolbar whose back button goes through the host activity, and a
 * vertical list with dividers that shows every HelpCenterItem. Clicks on list items are mapped to
 * the HelpCenterListener callbacks, so the fragment opens nothing itself and relies on the host to
 * set listener. While listener is null, clicks do nothing.
 */
package com.calvinor.android.features.helpcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.info.widget.InfoItemAdapter
import com.calvinor.android.features.info.widget.InfoWidgetData
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar

class HelpCenterFragment : HelpCenterBaseFragment() {

    companion object Factory {
        fun create(): HelpCenterFragment {
            return HelpCenterFragment()
        }
    }

    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigator: TrackingManager

    private lateinit var toolbar: CalviNorToolbar

    private lateinit var helpCenterRecyclerView: RecyclerView

    private lateinit var helpCenterAdapter: InfoItemAdapter

    var listener: HelpCenterListener? = null

    override val screenState = TrackingScreenData("help_center")

    /**
     * Has one callback for each HelpCenterItem constant handled in the click mapping below, and is
     * implemented by the host activity.
     */
    interface HelpCenterListener {

        fun openTermsOfUse()

        fun openLicenses()

        fun openAssistance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_help_center, container, false)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(
            object : CalviNorToolbar.OnNavigationClickListener {
                override fun onNavigationClick(view: View) {
                    // Back navigation is delegated to the host, so the toolbar arrow behaves the
                    // same as the system back button.
                    hostActivity.onBackPressed()
                }
            }
        )
        toolbar.setTitle(R.string.ui_additional_info_help_center)

        helpCenterRecyclerView = view.findViewById(R.id.help_center_recyclerview)

        helpCenterRecyclerView.layoutManager = LinearLayoutManager(helpCenterRecyclerView.context, LinearLayoutManager.VERTICAL, false)
        helpCenterRecyclerView.addItemDecoration(DividerItemDecoration(helpCenterRecyclerView.context, DividerItemDecoration.VERTICAL))

        helpCenterAdapter = InfoItemAdapter()
        // values() returns the constants in declaration order, so the order of the list on screen
        // follows the order in which HelpCenterItem is declared.
        helpCenterAdapter.submitList(HelpCenterItem.values().toList())
        helpCenterRecyclerView.adapter = helpCenterAdapter

        helpCenterAdapter.clickListener = (object : InfoItemAdapter.OnInfoItemClickListener {
            override fun onInfoItemClick(infoItem: InfoWidgetData) {
                // This when is a statement with no else, so an item that is not one of these three
                // constants is silently ignored.
                when (infoItem) {
                    HelpCenterItem.ASSISTANCE -> listener?.openAssistance()
                    HelpCenterItem.TERMS_OF_USE -> listener?.openTermsOfUse()
                    HelpCenterItem.OPEN_SOURCE_LICENSES -> listener?.openLicenses()
                }
            }
        })

        return view
    }
}
