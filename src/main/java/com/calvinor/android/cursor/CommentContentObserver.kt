package com.calvinor.android.cursor

import android.database.ContentObserver
import android.os.Handler

/**
 * A content observer whose changes are delivered on [handler]'s thread; the subclass says what a
 * change does (onChange).
 */
abstract class CommentContentObserver(handler: Handler) : ContentObserver(handler)
