/*
 * Opens HelpCenterActivity under HiltTestApp and checks its list's rows and the screens two of
 * them start. The test names the injectors to use and supplies an inject lambda that fills each
 * target's fields by hand. It then builds the activity, reads the list's texts, and taps two rows
 * in turn, reading each started intent from the activity's shadow.
 */
package com.calvinor.android.features.helpcenter

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.SignInWalk
import com.calvinor.android.features.settings.LicensesActivity
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 23, help centre: the screen lists assistance, terms of use and licences; the terms open in a browser, the licences in LicensesActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class HelpCenterScreenTest {

    @Test
    fun theHelpCentreListsItsEntriesAndOpensThem() {
        // Both injectors and the inject lambda are set before the activity is built, so they apply
        // to it and to its fragment.
        HiltTestApp.injectors = listOf(HelpCenterInjector::class.java, HelpCenterFragmentInjector::class.java)
        HiltTestApp.inject = { target ->
            when (target) {
                is HelpCenterActivity -> {
                    // The activity gets an auth state signed in as u-alice. Its preference store
                    // and the fragment's navigator take values from SignedInScreens.unused().
                    target.authStateMachine = SignedInScreens.signedIn(SignedInScreens.owners("u-alice", "Alice Martin"))
                    target.preferenceStore = SignedInScreens.unused()
                }
                is HelpCenterFragment -> target.navigator = SignedInScreens.unused()
            }
        }
        val activity = Robolectric.buildActivity(HelpCenterActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.help_center_recyclerview)

        // Empty texts are filtered out below, so only the three row titles are compared, in order.
        val texts = SignedInScreens.texts(list)
        assertEquals(listOf(R.string.ui_help_center_assistance, R.string.ui_help_center_terms_of_use,
            R.string.ui_settings_licenses_title).map(activity::getString), texts.filter { it.isNotEmpty() })

        SignInWalk.tap(list, activity.getString(R.string.ui_help_center_terms_of_use))
        // nextStartedActivity removes the intent it returns, so the licences check below sees only
        // the second start.
        val terms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        // The URL comes from a string resource, so the test follows whatever that resource holds.
        assertEquals(activity.getString(R.string.ui_additional_info_terms_of_use_url), terms.dataString)

        SignInWalk.tap(list, activity.getString(R.string.ui_settings_licenses_title))
        assertEquals(LicensesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
