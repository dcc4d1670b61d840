/*
 * Binds one WidgetLink through WidgetLinkAdapter inside a Robolectric activity and checks the
 * row's texts and its click callback. A LanguageProvider fixed to French picks which translation
 * shows: the title has a French entry but the description only an English one, so the row mixes
 * both. The adapter is driven by hand: items are set, a holder is created and bound at position 0,
 * and then its view is clicked.
 */
package com.calvinor.android.features.content.widget

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.content.blocks.WidgetLink
import com.calvinor.android.util.LanguageProvider
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Content widget lists job, the links: a row shows the link's title and description in the user's
 * language (falling back to another one), and a tap hands the link to the list's listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WidgetLinkAdapterTest {

    /**
     * Reports fr as both the current language and the only language, so any text lacking a French
     * entry must come from another translation.
     */
    private val french = object : LanguageProvider {
        override fun getCurrentLanguage() = "fr"
        override fun getLanguages() = listOf("fr")
        override fun getLocales() = listOf(Locale.FRENCH)
        override fun reset() {}
    }

    @Test
    fun rowShowsTheLinkInTheUsersLanguageAndReportsTaps() {
        // A real AppCompatActivity supplies the context for the row's views and for the Picasso
        // builder.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The title has fr and en, so "A propos" is expected. The description has en only, so it
        // falls back to "Who we are".
        val link = WidgetLink(
            description = LocalizedString(mapOf("en" to "Who we are")),
            link = LocalizedString(mapOf("en" to "https://example.org/about")),
            thumbnail = null,
            title = LocalizedString(mapOf("en" to "About", "fr" to "A propos"))
        )
        // Collects every item the listener receives, so a duplicate call would show up as a second
        // entry.
        val tapped = mutableListOf<WidgetLink?>()
        val adapter = WidgetLinkAdapter(french, Picasso.Builder(activity).build())
        adapter.setListener { _, item -> tapped += item }
        adapter.setItems(listOf(link))

        // A FrameLayout that is attached nowhere serves as the parent, and 0 as the view type.
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)

        assertEquals(1, adapter.itemCount)
        assertEquals("A propos", holder.itemView.findViewById<TextView>(R.id.link_title).text.toString())
        assertEquals("Who we are", holder.itemView.findViewById<TextView>(R.id.link_description).text.toString())
        // performClick runs the row's click listener synchronously, so tapped is already filled
        // when the next line checks it.
        holder.itemView.performClick()
        assertEquals(listOf<WidgetLink?>(link), tapped)
    }
}
