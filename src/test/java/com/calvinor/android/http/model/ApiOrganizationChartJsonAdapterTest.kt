package com.calvinor.android.http.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

/** A profile's organization chart as the server sends it: its flags may come as JSON null. */
class ApiOrganizationChartJsonAdapterTest {

    private val adapter = Moshi.Builder().build().adapter(ApiOrganizationChart::class.java)

    @Test
    fun nullFlagsReadAsNullAndWriteBack() {
        val chart = adapter.fromJson(
            """{"user":{"id":"u-bob","organizationId":"org-1"},"isSelf":null,"hasMoreReport":null,"reports":[]}"""
        )!!
        assertEquals(ApiOrganizationChart(ApiUserSimple("u-bob", "org-1"), null, null, emptyList(), null), chart)
        assertEquals(chart, adapter.fromJson(adapter.toJson(chart)))
    }
}
