package com.calvinor.android.database.model

import com.calvinor.android.common2.LocalizedString
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A localized text stored in the database keeps its translations in order and reads back the
 * same; a language without a translation is not stored.
 */
class LocalizedMapMappersTest {

    @Test
    fun storedTranslationsReadBackInOrderWithoutMissingOnes() {
        val text = LocalizedString.builder()
            .addTranslation("fr", "Bonjour")
            .addTranslation("de", null)
            .addTranslation("en", "Hello")
            .build()

        val stored = text.toDb()

        assertEquals(listOf("fr", "en"), stored.localizedString.keys.toList())
        val read = stored.toModel()
        assertEquals("Bonjour", read.getTranslation("fr"))
        assertEquals("Hello", read.getTranslation("en"))
        assertEquals(listOf("fr", "en"), read.getLanguages())
    }
}
