/*
 * Tests how a LocalizedDocument picks the file to show for a user's language list, and that both
 * of its variants survive a Parcel round trip. languages() builds a LanguageProvider whose current
 * language is the first code given, and file() builds a DocumentFile in one language. The shared
 * document holds an English and a German file, English first.
 */
package com.calvinor.android.features.attachment.model

import android.os.Parcel
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.LanguageProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

/** Job 7, attach documents: which file of a document the picker shows, and how a picked document travels. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LocalizedDocumentTest {

    private fun languages(vararg codes: String) = object : LanguageProvider {
        override fun getCurrentLanguage() = codes.first()
        override fun getLanguages() = codes.toList()
        override fun getLocales() = codes.map { Locale(it) }
        override fun reset() {}
    }

    private fun file(lang: String, name: String) =
        DocumentFile(null, null, true, lang, "application/pdf", name, null, null, "content://$name", null, null)

    private val document = LocalizedDocument.FileDocument(
        id = "doc-1",
        name = LocalizedString(mapOf("en" to "")),
        documentFiles = mapOf("en" to file("en", "report.pdf"), "de" to file("de", "bericht.pdf"))
    )

    @Test
    fun theFileOfTheFirstPreferredLanguageWinsElseTheFirstFile() {
        // French is missing, so German, the next preference, wins. With only Italian asked for,
        // nothing matches and the map's first entry, English, is taken, since mapOf keeps
        // insertion order.
        assertEquals("bericht.pdf", document.findDocumentFileForLanguage(languages("fr", "de", "en"))?.name)
        assertEquals("report.pdf", document.findDocumentFileForLanguage(languages("it"))?.name)
        // The document's name has an English entry left empty, and localizedName still gives the
        // English file's name.
        assertEquals("report.pdf", document.localizedName(languages("en")))
    }

    @Test
    fun aFolderAndAFileComeBackAsWhatTheyWereThroughAParcel() {
        val folder = LocalizedDocument.FolderDocument("dir-1", null, null, "/team/dir", null, DriveProvider.LUM_DRIVE,
            null, FileSourceType.LUM_DRIVE_FOLDER, null, null)
        for (sent in listOf<LocalizedDocument>(document, folder)) {
            val parcel = Parcel.obtain()
            parcel.writeParcelable(sent, 0)
            // The parcel must be rewound to position zero before reading, or readParcelable would
            // start past the written data.
            parcel.setDataPosition(0)
            val read = parcel.readParcelable<LocalizedDocument>(javaClass.classLoader)
            parcel.recycle()
            // Comparing the read object with the one sent also shows that each variant comes back
            // as its own subtype.
            assertEquals(sent, read)
        }
    }
}
