/*
 * Shows AddLinkDialog in a host activity whose Hilt component comes from HiltTestApp. The inject
 * hook gives the dialog a language provider fixed to "fr". The test types an invalid text and then
 * a valid web address, tapping the add button each time. Only the valid address reaches the
 * listener, paired with "fr", and the dialog then dismisses itself.
 */
package com.calvinor.android.features.attachment

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calvinor.android.SignInWalk
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.util.LanguageProvider
import com.clarins.inside.android.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Attachment job, adding a link: the dialog keeps its add button off and stays open while the text
 * is no web address, and hands a valid one on with the current language.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class AddLinkDialogTest {

    /** A host activity standing for a Hilt one: its component comes from the test application. */
    class HostActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
        /**
         * Hands out the component that the test application builds, which lets the dialog's
         * injection run without a generated Hilt activity.
         */
        private val components = ActivityComponentManager(this)
        override fun generatedComponent(): Any = components.generatedComponent()
    }

    @Test
    fun onlyAValidAddressIsAdded() {
        // The injectors and the hook must be set before the dialog is shown, since injection
        // happens when it attaches.
        HiltTestApp.injectors = listOf(LinkPickerInjector::class.java)
        HiltTestApp.inject = { target ->
            (target as? AddLinkDialog)?.languageProvider = object : LanguageProvider {
                // The listener's language must be this value, which proves the dialog asks the
                // provider rather than the device locale.
                override fun getCurrentLanguage() = "fr"
                override fun getLanguages() = listOf("fr")
                override fun getLocales() = listOf(Locale.FRENCH)
                override fun reset() = Unit
            }
        }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val added = mutableListOf<Pair<String, String>>()
        val dialog = AddLinkDialog.newInstance(null)
        dialog.setListener { language, link -> added += language to link }
        dialog.show(activity.supportFragmentManager, "addLink")
        // Runs the pending fragment transaction so the dialog's view exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        val field = view.findViewById<TextInputEditText>(R.id.add_link_field)
        val addButton = view.findViewById<View>(R.id.add_link_valid_bt)
        // With an empty field the button starts disabled.
        assertFalse(addButton.isEnabled)

        field.setText("not an address")
        assertFalse(addButton.isEnabled)
        // Tapping the disabled button adds nothing, but the input layout now shows an error.
        SignInWalk.tap(addButton)
        assertTrue(added.isEmpty())
        assertNotNull(view.findViewById<TextInputLayout>(R.id.add_link_input_layout_field).error)

        field.setText("https://www.example.com/news")
        assertTrue(addButton.isEnabled)
        SignInWalk.tap(addButton)
        // Lets the dismissal finish, after which isAdded is false.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("fr" to "https://www.example.com/news"), added)
        assertFalse(dialog.isAdded)
    }
}
