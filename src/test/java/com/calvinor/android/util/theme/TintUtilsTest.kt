/*
 * Checks that tintLinkText gives a TextView link colors whose pressed state differs from the
 * normal one.
 */
package com.calvinor.android.util.theme

import android.graphics.Color
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TintUtilsTest {

    @Test
    fun aPressedLinkTakesThePressedColor() {
        val text = TextView(RuntimeEnvironment.getApplication())
        // Blue is the normal link color and dark gray the pressed one.
        TintUtils.tintLinkText(text, Color.BLUE, Color.DKGRAY)

        val links = text.linkTextColors
        val enabled = android.R.attr.state_enabled
        // Enabled and pressed together resolve to the pressed color. The 0 is the fallback if no
        // state matched.
        assertEquals(Color.DKGRAY, links.getColorForState(intArrayOf(enabled, android.R.attr.state_pressed), 0))
        // Enabled alone resolves to the normal color.
        assertEquals(Color.BLUE, links.getColorForState(intArrayOf(enabled), 0))
    }
}
