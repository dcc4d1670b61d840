/*
 * Maps StreamConfigurationContent to and from three stream_configuration_content__ columns. The
 * file-level JvmName exposes these functions to Java as static methods of
 * StreamConfigurationContentConverter.
 */
@file:JvmName("StreamConfigurationContentConverter")

package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.common2.StreamConfigurationContent
import com.calvinor.android.cursor.CursorReader

fun StreamConfigurationContent.toContentValues(): ContentValues {
    return ContentValues().apply {
        put(
            "stream_configuration_content__stream_configuration_id",
            streamConfigurationId
        )
        put("stream_configuration_content__content_id", contentId)
        // A null position becomes SQL NULL, and readNullableInt turns it back into null.
        put("stream_configuration_content__position", position)
    }
}

/**
 * Java sees this as fromCursor(cursor). A null configuration id or content id throws
 * IllegalArgumentException through requireNotNull, while position stays nullable.
 */
@JvmName("fromCursor")
fun Cursor.toStreamConfigurationContent(): StreamConfigurationContent {
    return StreamConfigurationContent(
        streamConfigurationId = requireNotNull(CursorReader.readString(this, "stream_configuration_content__stream_configuration_id")),
        contentId = requireNotNull(CursorReader.readString(this, "stream_configuration_content__content_id")),
        position = CursorReader.readNullableInt(this, "stream_configuration_content__position")
    )
}
