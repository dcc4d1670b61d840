/*
 * Lists one settings row per PreferredLanguageContent value, each showing its current setting as
 * text. The rows are first built with no value so the list renders at once. They are then rebuilt
 * on every state emission from the view model shared with the activity. Tapping the CONTENT row
 * dispatches Cancel, and the toolbar navigation dispatches Dismiss.
 */
package com.calvinor.android.features.preferredlang

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageAction
import com.calvinor.android.features.preferredlang.adapters.SettingsAdapter
import com.calvinor.android.features.preferredlang.adapters.SettingsItem
import com.calvinor.android.features.preferredlang.db.langCodeToText
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar

class PreferredLanguageSettingsFragment : PreferredLanguageHiltFragment() {

    companion object {
        fun create() = PreferredLanguageSettingsFragment()
    }

    private val viewModel: PreferredLanguageViewModel by activityViewModels()

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var recyclerView: RecyclerView

    private val adapter = SettingsAdapter().apply {
        // This when is a statement, so values other than CONTENT would simply do nothing on click.
        onItemClickListener = { item ->
            when (item) {
                PreferredLanguageContent.CONTENT -> {
                    viewModel.dispatch(PreferredLanguageAction.Cancel)
                }
            }

        }
        // Placeholder rows with a null value, shown until the first state arrives in
        // onViewCreated.
        val items = PreferredLanguageContent.values().map {
            SettingsItem(it, null)
        }
        this.items = items
    }

    override val screenState = TrackingScreenData("preferred_lang_settings")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_preferred_language_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.ui_preferred_language_title_language)
        toolbar.setOnNavigationClickListener {
            viewModel.dispatch(PreferredLanguageAction.Dismiss)
        }

        recyclerView = view.findViewById(R.id.preferred_lang_settings_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = adapter

        viewModel.state.observe(viewLifecycleOwner) { state ->
            val contentLang = state.preferredLanguage?.contentLang?.langCodeToText()
            val items = PreferredLanguageContent.values().map {
                // This when yields a value, so it must be exhaustive: adding a
                // PreferredLanguageContent constant requires a new branch here before it compiles.
                when (it) {
                    PreferredLanguageContent.CONTENT -> SettingsItem(it, contentLang)
                }
            }
            // The whole list is replaced on each emission rather than patching one row.
            adapter.items = items
        }
    }
}
