/*
 * Hosts the web tab screen. onCreate requires a URL extra, dispatches it to the view model as an
 * Init action, and attaches the fragment under a fixed tag only when none exists, so a recreated
 * activity reuses the restored fragment. createIntent builds the launching intent with that extra.
 */
package com.calvinor.android.features.webtab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calvinor.android.features.webtab.api.InitAction
import kotlin.jvm.JvmStatic
import com.clarins.inside.android.R

class WebTabActivity : HiltWebTabActivity() {

    // region Members
    private val viewModel: WebTabViewModel by viewModels()

    private var fragment: WebTabFragment? = null
    // endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra throws IllegalArgumentException before anything is dispatched or
        // attached.
        val url = intent
            .getStringExtra(EXTRA_URL)
            ?: throw IllegalArgumentException("Required value was null.")

        // Init is dispatched on every onCreate, including after recreation; the fragment reads the
        // result through the same view model.
        viewModel.dispatch(InitAction.Init(url))

        fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as WebTabFragment?
        if (fragment == null) {
            val f = WebTabFragment()
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, f, FRAGMENT_TAG)
                .commit()
            fragment = f
        }
    }
    // endregion

    // region Extras
    companion object {
        private const val EXTRA_URL = "com.clarins.inside.android.extra.URL"
        private const val FRAGMENT_TAG = "frag:webtab"

        @JvmStatic
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, WebTabActivity::class.java)
                .putExtra(EXTRA_URL, url)
    }
    // endregion
}
