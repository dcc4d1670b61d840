/*
 * Screen that hosts the filter navigation fragment over its content, starting from a query passed
 * in the intent and finishing with the edited query as an OK result once the fragment reports
 * back. Back presses reach the fragment first, and after recreation the existing fragment is found
 * by tag rather than added again.
 */
package com.calvinor.android.features.community.ui.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.clarins.inside.android.R

class CommunityFilterActivity : CommunityFilterActivityBase() {

    companion object Navigator {
        private const val ARG_FILTER_QUERY = "arg:filterQuery"
        private const val EXTRA_FILTER_QUERY = "com.clarins.inside.android.extra.filterQuery"
        private const val TAG_FRAGMENT_NAVIGATION = "frag:filter_navigation"

        @JvmStatic
        fun newIntent(context: Context, filterQuery: CommunityFilterQuery): Intent {
            return Intent(context, CommunityFilterActivity::class.java).apply {
                putExtra(ARG_FILTER_QUERY, filterQuery)
            }
        }
    }

    private val navigationListener = object : CommunityFilterNavigationFragment.FilterNavigationListener {
        override fun onBack(query: CommunityFilterQuery) {
            setResult(RESULT_OK, Intent().apply {
                putExtra(EXTRA_FILTER_QUERY, query)
            })
            finish()
        }
    }

    private lateinit var query: CommunityFilterQuery
    private var navigationFragment: CommunityFilterNavigationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing query ends creation with an exception, since the fragment and every later step
        // need it.
        query = intent.getParcelableExtra(ARG_FILTER_QUERY)
            ?: throw IllegalArgumentException("Required value was null.")

        val fm = supportFragmentManager

        // After a configuration change the fragment manager has already restored the fragment, so
        // adding another would stack two copies.
        navigationFragment = fm.findFragmentByTag(TAG_FRAGMENT_NAVIGATION) as CommunityFilterNavigationFragment?
        if (navigationFragment == null) {
            val fragment = CommunityFilterNavigationFragment.newInstance(query)
            fm.beginTransaction()
                .add(android.R.id.content, fragment, TAG_FRAGMENT_NAVIGATION)
                .commit()
            navigationFragment = fragment
        }
        // Set on every creation because each activity instance has its own listener object, which
        // the fragment must call instead of the previous one.
        navigationFragment?.listener = navigationListener
    }

    override fun canHandleBack(): Boolean {
        // If the fragment consumes the press it stops here; otherwise the base back handling
        // applies.
        return if (navigationFragment?.onBackPressed() == true) {
            true
        } else {
            super.canHandleBack()
        }
    }
}
