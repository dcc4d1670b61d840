package com.calvinor.android.features.community.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** {@link AppCompatEditText} which is able to track the cursor position changes */
class WatchableCursorEditText @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    // Define an interface for listening to cursor position changes
    interface CursorChangeListener {
        fun onCursorMoved(newPos: Int)
        fun onSelectionRangeChanged(start: Int, end: Int)
    }

    /**
     * Only selection changes seen while a listener is set are recorded, so changes made before one
     * is attached are not deduplicated later.
     */
    var cursorChangeListener: CursorChangeListener? = null

    // Values of the last notified selection, used to avoid sending duplicate notifications.
    private var selStart = -1
    private var selEnd = -1

    /**
     * Called for every selection update; this forwards only real changes, split into a collapsed
     * cursor or a range.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        cursorChangeListener?.let {
            // A collapsed cursor is reported only when it differs from the last stored
            // selection, e.g. moving from 4 to 4 is skipped.
            if (selStart == selEnd && (selStart != this.selStart || selEnd != this.selEnd)) {
                // Cursor moved, record the cursor position and send notification.
                this.selStart = selStart
                this.selEnd = selEnd
                it.onCursorMoved(selStart)
            } else if (selStart != selEnd && (selStart != this.selStart || this.selEnd != selEnd)) {
                // Text selection range changed, do the same above
                this.selStart = selStart
                this.selEnd = selEnd
                it.onSelectionRangeChanged(selStart, selEnd)
            }
        }
    }

}
