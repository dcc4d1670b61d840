/*
 * Hosts a single WorkflowDetailsFragment built from a string passed in the launching intent.
 * createIntent stores the string under a private extra key. onCreate reads it back and attaches
 * the fragment to the content view under a fixed tag. Back handling asks that fragment to reload.
 */
package com.calvinor.android.features.workflow.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.clarins.inside.android.R

/**
 * Activity hosting the [WorkflowDetailsFragment] for the data passed through [createIntent].
 */
class WorkflowDetailsActivity : WorkflowDetailsActivityBase() {

    private var contentFragment: WorkflowDetailsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = intent.getStringExtra(ARG_DATA)
        val manager = supportFragmentManager

        // After a configuration change the fragment manager has already restored the fragment, so
        // looking it up by tag first avoids adding a second copy on top of it.
        contentFragment = manager.findFragmentByTag(TAG_CONTENT) as WorkflowDetailsFragment?

        if (contentFragment == null) {
            contentFragment = WorkflowDetailsFragment.newInstance(data)

            val transaction = manager.beginTransaction()
            transaction.add(android.R.id.content, contentFragment!!, TAG_CONTENT)
            transaction.commit()
        }
    }

    /**
     * Reports back as handled whenever a fragment is held, after asking it to reload, and returns
     * false only when none is held.
     */
    override fun canHandleBack(): Boolean {
        contentFragment?.reload()
        return contentFragment != null
    }

    companion object {

        private const val ARG_DATA = "arg:data"
        private const val TAG_CONTENT = "frag:procedure"

        @JvmStatic
        fun createIntent(context: Context, data: String?): Intent {
            val intent = Intent(context, WorkflowDetailsActivity::class.java)
            intent.putExtra(ARG_DATA, data)
            return intent
        }
    }
}
