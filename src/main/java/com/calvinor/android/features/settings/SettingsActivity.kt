/*
 * Hosts the settings screen. On creation it reuses the fragment tagged "frag:settings" if the
 * fragment manager already holds one, and otherwise adds a new one into the content view. It then
 * connects the fragment's row clicks to starting the notification or preferred-language screens.
 */
package com.calvinor.android.features.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.preferredlang.PreferredLanguageActivity
import com.clarins.inside.android.R

class SettingsActivity : SettingsBaseActivity() {

    private var settingsFragment: SettingsFragment? = null

    private val listener = object : SettingsFragment.SettingsListener {
        override fun onNotificationClick() {
            startActivity(NotificationSettingsActivity.createIntent(this@SettingsActivity))
        }

        override fun onLanguageClick() {
            startActivity(PreferredLanguageActivity.createIntent(this@SettingsActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fm = supportFragmentManager

        // Looking up by tag first keeps a recreated activity from adding a second copy over the
        // fragment the manager restored.
        settingsFragment = (fm.findFragmentByTag("frag:settings") as SettingsFragment?)
            ?: SettingsFragment.create().also { fragment ->
                fm.beginTransaction()
                    .add(
                        android.R.id.content,
                        fragment,
                        "frag:settings",
                    )
                    .commit()
            }

        // The fragment's listener is a plain property, not kept in saved state, so it is set again
        // on every onCreate, including after recreation.
        settingsFragment?.listener = listener
    }

    // --- Companion

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }
}
