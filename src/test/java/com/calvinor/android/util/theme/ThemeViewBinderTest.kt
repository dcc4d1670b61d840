package com.calvinor.android.util.theme

import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeViewBinderTest {

    @Test
    fun aViewMadeAnewAndBoundAgainTakesTheThemeColors() {
        val context = RuntimeEnvironment.getApplication()
        val engine = ThemeEngine.getInstance(context)
        // A fragment keeps its binder and binds each view it creates, as on coming back from the
        // back stack, with no theme change in between.
        val binder = ThemeViewBinder(engine)
        binder.bindTagged(ProgressBar(context).apply { tag = "customization_progress_bar" })
        binder.unbind()

        val second = ProgressBar(context).apply { tag = "customization_progress_bar" }
        binder.bindTagged(second)

        assertEquals(engine.colors.baseColor, second.indeterminateTintList?.defaultColor)
    }
}
