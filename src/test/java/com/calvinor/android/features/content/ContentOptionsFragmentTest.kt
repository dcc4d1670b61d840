/*
 * Shows ContentOptionsFragment as a dialog in a bare AppCompatActivity in translation mode, with a
 * listener that records each option picked. The test checks the order of the rows by view id and
 * the translate row's label. It then taps that row and expects the translate callback and the
 * sheet to be dismissed.
 */
package com.calvinor.android.features.content

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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

/**
 * Content options job: in translation mode the sheet lists the translate option right after the web
 * version, names the language, and a tap on it reaches the listener and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContentOptionsFragmentTest {

    @Test
    fun translateOptionIsListedSecondAndReported() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        // The translation mode carries the language name that the translate row puts into its
        // label.
        val fragment = ContentOptionsFragment.newInstance(ContentOptionsFragment.Mode.WithTranslation("Deutsch"))
        fragment.listener = object : ContentOptionsFragment.OptionsListener {
            override fun onShare() { picked += "share" }
            override fun onCopyLink() { picked += "copy" }
            override fun onViewWebVersion() { picked += "web" }
            override fun onTranslate() { picked += "translate" }
        }
        // show() schedules a transaction, and idling the looper commits it so the view exists.
        fragment.show(activity.supportFragmentManager, "options")
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView() as LinearLayout
        // The ids in order show that the translate row follows the web version row and comes
        // before share and copy link.
        assertEquals(
            listOf(
                R.id.item_content_details_options_view_web_version, R.id.item_content_details_options_translate,
                R.id.item_content_details_options_share, R.id.item_content_details_options_copy_link
            ),
            (0 until list.childCount).map { list.getChildAt(it).id }
        )
        val translate = list.findViewById<TextView>(R.id.item_content_details_options_translate)
        assertEquals("Translate into Deutsch", translate.text.toString())

        SignInWalk.tap(translate)
        // Idling after the tap runs the dismiss transaction, which must finish before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("translate"), picked)
        // isAdded is false once the tap has dismissed the sheet.
        assertFalse(fragment.isAdded)
    }
}
