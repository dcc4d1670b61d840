/*
 * Builds a document's subtitle from its update date, or from its creation date when there is no
 * update date. The chosen date is formatted as month and day through RelativeDateFormats and
 * placed into its own string resource. With neither date present the result is null.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.text.relative.RelativeDateFormats
import com.calvinor.android.util.DateTimeFormatProvider

fun LocalizedDocument.getSubtitle(context: Context, dateTimeFormatProvider: DateTimeFormatProvider): String? {
    updateDate?.let { date ->
        context.resources.getString(R.string.ui_document_subtitle_updateDate,
                RelativeDateFormats.formatMonthDay(dateTimeFormatProvider, date))?.let {
            return it
        }
    }

    creationDate?.let { date ->
        context.resources.getString(R.string.ui_document_subtitle_creationDate,
                RelativeDateFormats.formatMonthDay(dateTimeFormatProvider, date))?.let {
            return it
        }
    }

    return null
}
