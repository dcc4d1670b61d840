/*
 * Reads the mandatory-read confirmation time and flag from item columns of the joined cursor row.
 * toWidgetMandatoryRead passes both to the model unchanged.
 */
package com.calvinor.android.provider.converters

import android.database.Cursor
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.util.date.Instant

private const val EXTRA_WIDGET_MANDATORY_READ_CONFIRMED_AT_COLUMN_NAME =
    "content_widget_item_mandatory_read_confirmed_at"
private const val EXTRA_WIDGET_MANDATORY_READ_IS_CONFIRMED_COLUMN_NAME =
    "content_widget_item_mandatory_read_is_confirmed"

internal fun Cursor.fromWidgetItemCursorToApiWidgetMandatoryReadConfirmedAt(): Instant? =
    CursorReader.readTimestamp(
        this,
        EXTRA_WIDGET_MANDATORY_READ_CONFIRMED_AT_COLUMN_NAME,
    )

/**
 * The result is nullable and is handed as it is to the mandatory read model.
 */
internal fun Cursor.fromWidgetItemCursorToApiWidgetMandatoryReadIsConfirmed(): Boolean? =
    CursorReader.readNullableBooleanByName(
        this,
        EXTRA_WIDGET_MANDATORY_READ_IS_CONFIRMED_COLUMN_NAME,
    )
