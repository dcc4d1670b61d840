/*
 * Reads a raw resource as a UTF-8 string through Okio. It returns null and logs the error when an
 * IOException occurs.
 */
package com.calvinor.android.features.authentication.account

import android.content.res.Resources
import java.io.IOException
import java.nio.charset.StandardCharsets
import okio.buffer
import okio.source

fun readRawResource(resources: Resources, jsonRawId: Int): String? =
    readRawResourceSafely(resources, jsonRawId)

private fun readRawResourceSafely(resources: Resources, jsonRawId: Int): String? =
    try {
        // use closes the buffered source even when reading throws.
        resources
            .openRawResource(jsonRawId)
            .source()
            .buffer()
            .use { it.readString(StandardCharsets.UTF_8) }
    } catch (e: IOException) {
        timber.log.Timber.e(e, "Impossible to read asset file with jsonRawId %d", jsonRawId)
        null
    }
