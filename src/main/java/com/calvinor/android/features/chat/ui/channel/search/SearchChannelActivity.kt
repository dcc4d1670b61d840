/*
 * Hosts the channel search screen. The activity adds its search fragment into the content view and
 * gives it an empty listener; callers get the launch intent from createIntent.
 */
package com.calvinor.android.features.chat.ui.channel.search

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.clarins.inside.android.R

class SearchChannelActivity : SearchChannelHiltActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the fragment under this tag, so the
        // activity reuses it instead of adding a second copy.
        val fragment =
            supportFragmentManager.findFragmentByTag("frag:searchChannel") as SearchChannelFragment?
                ?: SearchChannelFragment.newInstance().also {
                    supportFragmentManager.beginTransaction()
                        .add(android.R.id.content, it, "frag:searchChannel")
                        .commit()
                }

        fragment.setListener(object : SearchChannelFragment.SearchChannelListener {

        })
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SearchChannelActivity::class.java)
    }
}
