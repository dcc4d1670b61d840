/*
 * Hosts the preferred-language flow. It observes the view model's state and, depending on the
 * current step, shows the settings fragment, shows the pick fragment or finishes. The step field
 * remembers the last handled screen, so repeated emissions of the same step trigger no new
 * fragment transaction. switchFragment reuses a fragment that is already present by popping back
 * to its tag. Otherwise it adds the first fragment or replaces the current one, and each new
 * fragment is pushed onto the back stack under its tag. Up navigation goes through the view model
 * as a Dismiss action.
 */
package com.calvinor.android.features.preferredlang

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.calvinor.android.features.preferredlang.store2.LanguageStep
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageAction
import dagger.hilt.android.AndroidEntryPoint
import com.clarins.inside.android.R

@AndroidEntryPoint
class PreferredLanguageActivity : HiltActivityBase() {


    private val viewModel: PreferredLanguageViewModel by viewModels()

    private var step: LanguageStep? = null

    companion object {

        fun createIntent(context: Context?): Intent {
            return Intent(context, PreferredLanguageActivity::class.java)
        }

    }

    private fun switchFragment(tag: String, getFragment: () -> Fragment) {
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            // Flag 0 pops the entries above the named one but keeps that entry. So the sequence
            // SETTINGS, then PICK, then SETTINGS returns to the existing settings fragment instead
            // of stacking a second one.
            supportFragmentManager.popBackStack(tag, 0)
        } else {
            if (supportFragmentManager.backStackEntryCount == 0) {
                // It means that it is the first fragment that is added so we don't need to pop all the child fragment backstack.
                supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    add(android.R.id.content, getFragment(), tag)
                    addToBackStack(tag)
                }.commit()
            } else {
                // In that case we need to replace the fragment because we don't want all the backstack according to the multiple added fragments.
                supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    replace(android.R.id.content, getFragment(), tag)
                    addToBackStack(tag)
                }.commit()
            }
        }
    }


    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks Up as handled. Closing is left to the state observer, which
        // finishes the activity only when the step becomes FINISHED.
        viewModel.dispatch(PreferredLanguageAction.Dismiss)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.state.observe(this, Observer {
            val state = it?.state?.screen
            // step starts as null, so the first emission is always handled and shows the initial
            // screen.
            if (state != step) {
                step = it.state.screen
                when (it.state.screen) {
                    LanguageStep.SETTINGS -> switchFragment("frag:settingsFragment") { PreferredLanguageSettingsFragment.create() }
                    LanguageStep.PICK_CONTENT -> switchFragment("frag:pickFragment") { PreferredLanguagePickFragment.create() }
                    // FINISHED ends the activity instead of switching fragments.
                    LanguageStep.FINISHED -> finish()
                }
            }
        })
    }
}
