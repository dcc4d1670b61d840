/*
 * Hosts the document-list fragment for one navigation node, taking its title and node id from the
 * launching Intent built by createIntent. On first creation it adds a new fragment under a fixed
 * tag in the content root. After recreation the fragment manager has already restored that
 * fragment, so it is found by tag instead of being added a second time.
 */
package com.calvinor.android.features.staticnavigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.clarins.inside.android.R

class StaticNavigationDocumentListActivity : BaseStaticNavigationActivity() {

    private var fragment: StaticNavigationDocumentListFragment? = null

    private val listener: StaticNavigationDocumentListFragment.Listener = object : StaticNavigationDocumentListFragment.Listener {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getStringExtra(ARG_TITLE)
        // A missing node id throws IllegalArgumentException, so the activity has to be started
        // through createIntent.
        val nodeId = requireNotNull(intent.getStringExtra(ARGNODE_ID))

        val fragmentManager = supportFragmentManager
        fragment = (fragmentManager.findFragmentByTag(TAGSTATIC_NAVIGATION_DOCUMENT_LIST) as StaticNavigationDocumentListFragment?)
                ?: StaticNavigationDocumentListFragment.newInstance(title, nodeId).also {
                    fragmentManager.beginTransaction()
                            .add(android.R.id.content, it, TAGSTATIC_NAVIGATION_DOCUMENT_LIST)
                            .commit()
                }

        // The listener lives only in this activity's field, so it is set again on every onCreate,
        // including on a restored fragment.
        fragment?.setListener(listener)
    }

    companion object Launcher {

        private const val TAGSTATIC_NAVIGATION_DOCUMENT_LIST = "frag:staticNavigationDocumentList"

        private const val ARG_TITLE = "arg:title"
        private const val ARGNODE_ID = "arg:nodeId"

        /**
         * createIntent
         *
         * @param context [Context] used to open
         * @param title [String]
         * @param nodeId [String]
         * @return [Intent]
         */
        @JvmStatic
        fun createIntent(
                context: Context,
                title: String?,
                nodeId: String
        ): Intent {
            return Intent(context, StaticNavigationDocumentListActivity::class.java).apply {
                putExtra(ARG_TITLE, title)
                putExtra(ARGNODE_ID, nodeId)
            }
        }

    }

}
