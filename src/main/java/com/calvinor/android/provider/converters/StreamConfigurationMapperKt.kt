/*
 * Maps a stream configuration between an ApiStreamConfiguration and its
 * stream_configuration_-prefixed row, with the reader and the writer using the same six column
 * names.
 */
@file:JvmName("StreamConfigurationMapperKt")

package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.putApiViewMode
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.cursor.putLocalizedString
import com.calvinor.android.cursor.readLocalizedString
import com.calvinor.android.cursor.readNullableInt
import com.calvinor.android.cursor.readString
import com.calvinor.android.cursor.readTimestamp
import com.calvinor.android.cursor.readViewMode
import com.calvinor.android.http.model.ApiStreamConfiguration

/**
 * The id, creation date and label are required, and requireNotNull throws IllegalArgumentException
 * if their helpers yield null. Content limit and priority are read as nullable ints.
 */
fun Cursor.toApiStreamConfiguration(): ApiStreamConfiguration = ApiStreamConfiguration(
    _id = requireNotNull(readString("stream_configuration_id")),
    contentLimit = readNullableInt("stream_configuration_content_limit"),
    creationDate = requireNotNull(readTimestamp("stream_configuration_creation_date")),
    label = requireNotNull(readLocalizedString("stream_configuration_label")),
    priority = readNullableInt("stream_configuration_priority"),
    viewMode = readViewMode("stream_configuration_view_mode")
)

/**
 * contentLimit and priority go through plain put, so a null value is stored as a null entry rather
 * than dropped.
 */
fun ApiStreamConfiguration.toContentValues() = ContentValues().apply {
    put("stream_configuration_id", id)
    put("stream_configuration_content_limit", contentLimit)
    putInstant("stream_configuration_creation_date", creationDate)
    putLocalizedString("stream_configuration_label", label)
    put("stream_configuration_priority", priority)
    putApiViewMode("stream_configuration_view_mode", viewMode)
}
