/*
 * Hosts the search fragment full-screen in android.R.id.content, reusing the instance the fragment
 * manager finds by tag after recreation instead of adding a second one. When the fragment reports
 * a close, the activity finishes.
 */
package com.calvinor.android.features.user.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.clarins.inside.android.R

class SearchUserActivity : SearchUserHiltActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentManager = supportFragmentManager

        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG) as SearchUserFragment? ?: SearchUserFragment.newInstance().also {
            fragmentManager.beginTransaction().add(android.R.id.content, it, FRAGMENT_TAG).commit()
        }

        // The listener is set on every creation, including when the fragment was found by tag, so
        // the close callback always finishes this activity instance.
        fragment.setListener(object : SearchUserFragment.SearchUserListener {
            override fun onClose() {
                finish()
            }
        })
    }

    companion object {
        private const val FRAGMENT_TAG = "frag:searchUser"
        fun createIntent(context: Context) = Intent(context, SearchUserActivity::class.java)
    }
}
