/*
 * Shows the help center screen and turns its three menu actions into navigation. On create, it
 * reuses the fragment that is already registered under the tag "frag:help_center", or adds a new
 * one to the content view. It then attaches the listener that opens the terms-of-use link, the
 * licenses screen or the assistance link.
 */
package com.calvinor.android.features.helpcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.clarins.inside.android.R
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.features.settings.LicensesActivity

class HelpCenterActivity : HelpCenterBaseActivity() {

    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, HelpCenterActivity::class.java)
        }
    }

    private var helpCenterFragment: HelpCenterFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager = supportFragmentManager

        // The tag lookup runs first so that, after recreation, the restored fragment is reused
        // rather than a second copy being stacked on top of it.
        helpCenterFragment = fragmentManager.findFragmentByTag("frag:help_center") as HelpCenterFragment?
            ?: HelpCenterFragment.create().also {
                fragmentManager.commit {
                    add(android.R.id.content, it, "frag:help_center")
                }
            }

        // helpCenterListener is set during construction, so it is already non-null here even
        // though it is declared below; it is reattached on every create because the fragment's
        // listener field is a plain property that recreation does not carry over.
        helpCenterFragment?.listener = helpCenterListener
    }

    private val helpCenterListener = object : HelpCenterFragment.HelpCenterListener {

        override fun openTermsOfUse() {
            LinkOpener.openWebsite(this@HelpCenterActivity, getString(R.string.ui_additional_info_terms_of_use_url))
        }

        override fun openLicenses() {
            startActivity(LicensesActivity.createIntent(this@HelpCenterActivity))
        }

        override fun openAssistance() {
            LinkOpener.openHelpUrl(this@HelpCenterActivity)
        }
    }
}
