package com.calvinor.android.cursor

import android.database.ContentObserver
import android.os.Handler

/**
 * A provider observer that the comment, post and community repositories subclass to turn
 * provider changes into notifications of their own observers.
 */
open class CommentContentObserver(handler: Handler?) : ContentObserver(handler)
