/*
 * Checks the adapter a plain Moshi.Builder with no added adapters gives for DbDocumentFile. It
 * covers reading JSON, a round trip through toJson, and rejection of input lacking required
 * values.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** A post's cached files are stored as JSON: the document file adapter Moshi picks for DbDocumentFile. */
class DbDocumentFileJsonAdapterTest {

    private val adapter = Moshi.Builder().build().adapter(DbDocumentFile::class.java)

    @Test
    fun readsKnownKeysSkipsOthersAndWritesTheSameFile() {
        val file = adapter.fromJson(
            """{"fileId":"f1","height":480,"isUploaded":true,"lang":"en","extra":{"a":[1]},"name":"plan.pdf","url":"https://files/f1","width":640}"""
        )!!
        // Fields absent from the JSON come back as null in the constructor order shown, and the
        // nested "extra" object is skipped without error.
        assertEquals(DbDocumentFile("f1", 480, true, "en", null, "plan.pdf", null, null, "https://files/f1", null, 640), file)
        // Writing and reading back must give an equal object, so nothing read is lost on write.
        assertEquals(file, adapter.fromJson(adapter.toJson(file)))
    }

    @Test
    fun aMissingOrNullRequiredFieldFails() {
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"lang":"en"}""") }
        // The first input lacks most fields, and the second has lang as an explicit null. Both
        // must fail with JsonDataException instead of producing an object.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"isUploaded":false,"lang":null}""") }
    }
}
