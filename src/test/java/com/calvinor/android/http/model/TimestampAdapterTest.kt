package com.calvinor.android.http.model

import com.calvinor.android.util.date.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * API dates come as RFC 3339; the app's own zone-less form (what it writes back) is read by the
 * fallback parser, so a written date reads back as the same instant.
 */
class TimestampAdapterTest {

    private val adapter = TimestampAdapter()

    @Test
    fun readsRfc3339AndTheAppsOwnFormAsTheSameInstant() {
        val rfc = adapter.fromJson("\"2020-01-02T03:04:05.678Z\"")
        val own = adapter.fromJson("\"2020-01-02T03:04:05.678000\"")

        assertEquals(1577934245678L, rfc!!.millis)
        assertEquals(rfc, own)
        assertEquals("\"2020-01-02T03:04:05.678000\"", adapter.toJson(Instant.ofEpochMillis(1577934245678L)))
        assertEquals(rfc, adapter.fromJson(adapter.toJson(rfc)))
        assertNull(adapter.fromJson("null"))
    }
}
