/*
 * Hosts the search screen in a SearchFragment and shows a SearchFilterFragment dialog when that
 * fragment reports a query. Both fragments are found by tag ("frag:search", "frag:searchFilters"),
 * so after the activity is recreated it reuses the fragments restored by the FragmentManager
 * instead of adding duplicates. Listeners are not restored with fragments, so onCreate attaches
 * them again each time. The filters listener dismisses the dialog and clears the held reference.
 */
package com.calvinor.android.features.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.search.model.SearchQueryState
import com.clarins.inside.android.R

/**
 * Activity allowing the user to search for content.
 * It displays a [SearchFragment].
 */
class SearchActivity : SearchActivityBase() {

    private var searchFragment: SearchFragment? = null
    private var searchFiltersFragment: SearchFilterFragment? = null

    private val filtersDismissListener: SearchFilterFragment.FilterListener = object :
        SearchFilterFragment.FilterListener {
        override fun onClose() {
            searchFiltersFragment?.dismiss()
            // Clearing the reference means a later close call does nothing.
            searchFiltersFragment = null
        }
    }

    private val queryListener = object : SearchFragment.SearchQueryListener {
        override fun onSearchQuery(query: SearchQueryState) {
            // If a filter dialog already exists, it is reused as it is and is not updated with the
            // new query, so a second query does not stack a second dialog.
            var f = supportFragmentManager.findFragmentByTag("frag:searchFilters") as SearchFilterFragment?
            if (f == null) {
                f = SearchFilterFragment.newInstance(query).apply {
                    show(supportFragmentManager, "frag:searchFilters")
                    listener = filtersDismissListener
                }
            }
            searchFiltersFragment = f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After a configuration change this lookup finds the restored fragment, so only the first
        // creation adds one.
        var f = supportFragmentManager.findFragmentByTag("frag:search") as SearchFragment?
        if (f == null) {
            f = SearchFragment.newInstance()

            supportFragmentManager.beginTransaction().apply {
                add(android.R.id.content, f, "frag:search")
                commit()
            }
        }

        searchFragment = f
        f?.searchListener = queryListener

        // A filter dialog restored after rotation gets its close listener back here; without this,
        // closing would not dismiss it.
        searchFiltersFragment = supportFragmentManager.findFragmentByTag("frag:searchFilters") as SearchFilterFragment?
        searchFiltersFragment?.listener = filtersDismissListener
    }

    companion object {

        /**
         * Create an intent of [SearchActivity]
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java)
        }
    }
}
