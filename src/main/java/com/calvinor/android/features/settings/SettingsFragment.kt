/*
 * Builds the settings screen. It inflates the layout, sets the toolbar's navigation click to the
 * host's back handling, and fills a vertical list, with dividers, with every SettingsItem value.
 * Each row click becomes a call on the listener, which the host assigns after creation. While no
 * listener is set, clicks do nothing. For tracking it always reports the same screen data, named
 * "settings".
 */
package com.calvinor.android.features.settings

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
import javax.inject.Inject

class SettingsFragment : BaseHiltFragment() {

    @Inject
    lateinit var tracker: TrackingManager

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var settingsRecyclerView: RecyclerView

    private lateinit var settingsAdapter: InfoItemAdapter

    private val screen = TrackingScreenData("settings")

    override val screenState: TrackingScreenData
        get() = screen

    /**
     * Null until the host assigns it; the safe calls below drop clicks until then.
     */
    var listener: SettingsListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(
            object : CalviNorToolbar.OnNavigationClickListener {
                override fun onNavigationClick(clickedView: View) {
                    // The navigation icon acts like pressing back on the host activity.
                    hostActivity.onBackPressed()
                }
            },
        )
        toolbar.setTitle(R.string.ui_additional_info_settings)

        settingsRecyclerView = view.findViewById(R.id.settings_recyclerview)
        settingsRecyclerView.layoutManager = LinearLayoutManager(settingsRecyclerView.context, RecyclerView.VERTICAL, false)
        settingsRecyclerView.addItemDecoration(DividerItemDecoration(settingsRecyclerView.context, DividerItemDecoration.VERTICAL))
        settingsAdapter = InfoItemAdapter()
        // Row order follows enum declaration order, so Notifications comes first and Language
        // second.
        settingsAdapter.submitList(SettingsItem.values().toList())
        settingsRecyclerView.adapter = settingsAdapter
        settingsAdapter.clickListener = object : InfoItemAdapter.OnInfoItemClickListener {
            override fun onInfoItemClick(infoItem: InfoWidgetData) {
                // Only the two SettingsItem constants are matched, and any other InfoWidgetData
                // falls through with no action.
                when (infoItem) {
                    SettingsItem.NOTIFICATION -> {
                        listener?.onNotificationClick()
                    }
                    SettingsItem.LANGUAGE -> {
                        listener?.onLanguageClick()
                    }
                }
            }
        }
        return view
    }

    interface SettingsListener {

        /**
         * When the user has clicked on the Notifications row.
         */
        fun onNotificationClick()

        /**
         * When the user has clicked on the Preferred language row.
         */
        fun onLanguageClick()
    }

    // --- Companion

    companion object {
        /**
         * Takes no arguments, so the fragment needs nothing from a Bundle, and the same factory
         * serves the first launch.
         */
        fun create(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
