/*
 * Shows PostDetailsMenuFragment as a dialog in a bare FragmentActivity with flags for a pinned
 * post that has a link and can be translated. The test then reads the rows' labels in order and
 * taps one row. The listener records each callback by name, so the check on taps proves that the
 * tap reached only the matching callback.
 */
package com.calvinor.android.features.community.ui.post.details

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calvinor.android.SignInWalk
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The post's option menu: the options the post allows, translation first, and a tap handed to the screen. */
@RunWith(RobolectricTestRunner::class)
class PostDetailsMenuFragmentTest {

    @Test
    fun aPinnedPostWithAUrlOffersTranslateShareCopyAndUnpinAndATapUnpins() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup() so that the fragment's views can resolve the app theme's
        // attributes when they inflate.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val taps = mutableListOf<String>()
        // With these flags no delete, edit or pin row is expected, while translate, share, copy
        // link and unpin rows are.
        val menu = PostDetailsMenuFragment.newInstance(
            canBeDeleted = false, canBeEdited = false, canBePinned = true, isPinned = true,
            hasUrl = true, canBeTranslated = true, translationLanguage = "French"
        )
        menu.listener = object : PostDetailsMenuFragment.MenuListener {
            override fun onDelete() { taps += "delete" }
            override fun onPin() { taps += "pin" }
            override fun onTranslate() { taps += "translate" }
            override fun onUnpin() { taps += "unpin" }
            override fun onEdit() { taps += "edit" }
            override fun onCopyLink() { taps += "copy" }
            override fun onShare() { taps += "share" }
        }
        menu.show(activity.supportFragmentManager, "menu")
        // show() only schedules a transaction. Running pending transactions and then idling the
        // looper makes the view exist before requireView().
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()

        val rows = menu.requireView() as LinearLayout
        // The cast assumes that every child of the root is a TextView row; any other kind of child
        // makes the test fail.
        val labels = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        // Translation comes first, with the language name put into its label, and the rest follow
        // as share, copy link and unpin.
        assertEquals(listOf("Translate into French", activity.getString(R.string.ui_post_details_menu_share_title),
            activity.getString(R.string.ui_post_details_menu_copyLink_title),
            activity.getString(R.string.ui_post_details_menu_unpin_title)), labels)
        SignInWalk.tap(rows.findViewById(R.id.item_post_details_menu_unpin))
        // A tap on the unpin row calls onUnpin and no other callback.
        assertEquals(listOf("unpin"), taps)
    }
}
