/*
 * Shows ImagePickerBottomSheet with video turned off and reads the labels of the sheet's rows in
 * order. It expects the image, file and link labels, in that order. Tapping the link row must call
 * only onLinkClicked once and then close the sheet.
 */
package com.calvinor.android.features.attachment

import android.os.Looper
import android.view.ViewGroup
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
 * Attachment job, choosing what to attach: the type sheet lists only the enabled types, in the
 * order image, video, file, link, and reports the chosen one before it closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ImagePickerBottomSheetTest {

    @Test
    fun theSheetOffersTheEnabledTypesAndReportsTheChosenOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = mutableListOf<String>()
        // The flags are read in the order image, video, file, link, so false leaves video out, as
        // the expected labels confirm.
        val sheet = ImagePickerBottomSheet.newInstance(true, false, true, true)
        sheet.listener = object : ImagePickerBottomSheet.Listener {
            override fun onImageClicked() { chosen += "image" }
            override fun onVideoClicked() { chosen += "video" }
            override fun onFileClicked() { chosen += "file" }
            override fun onLinkClicked() { chosen += "link" }
        }
        sheet.show(activity.supportFragmentManager, "attachmentTypes")
        shadowOf(Looper.getMainLooper()).idle()

        // The sheet's root view holds one TextView per offered type, in display order.
        val rows = sheet.requireView() as ViewGroup
        val labels = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        assertEquals(
            listOf(R.string.ui_attachmentTypePicker_attachImage, R.string.ui_attachmentTypePicker_attachFile, R.string.ui_attachmentTypePicker_attachLink)
                .map(activity::getString),
            labels
        )

        // The row is found by its label text, so the tap does not depend on the row's position.
        SignInWalk.tap(rows, activity.getString(R.string.ui_attachmentTypePicker_attachLink))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("link"), chosen)
        // The sheet is no longer added after a choice, so it dismisses itself once the listener
        // has been called.
        assertFalse(sheet.isAdded)
    }
}
