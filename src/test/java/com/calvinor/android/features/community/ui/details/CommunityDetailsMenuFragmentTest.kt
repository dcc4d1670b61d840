/*
 * Shows the community details options menu over a bare FragmentActivity and taps its homepage
 * item. The listener is set before show. The main looper is drained so the fragment's view exists,
 * then drained again after the tap so the dismissal has run before isAdded is checked.
 */
package com.calvinor.android.features.community.ui.details

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calvinor.android.SignInWalk
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Community job, the options menu: it lists the homepage option, and choosing it tells the screen and closes the menu. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CommunityDetailsMenuFragmentTest {

    @Test
    fun choosingHomepageNotifiesTheScreenAndClosesTheMenu() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Counts the calls, so a listener fired twice would fail the check for exactly one.
        var selected = 0
        val menu = CommunityDetailsMenuFragment.create()
        menu.homepageListener = object : CommunityDetailsMenuFragment.OnHomepageSelectedListener {
            override fun onHomepageSelected() { selected++ }
        }
        menu.show(activity.supportFragmentManager, "menu")
        shadowOf(Looper.getMainLooper()).idle()

        // The item's text must match the string resource, not a hard-coded label.
        val item = menu.requireView().findViewById<TextView>(R.id.item_community_details_options_homepage)
        assertEquals(activity.getString(R.string.ui_community_details_options_homepage_title), item.text.toString())
        SignInWalk.tap(item)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, selected)
        assertFalse(menu.isAdded)
    }
}
