package com.calvinor.android.clipboard.di

import android.content.Context
import com.calvinor.android.callback.TextCallback
import com.calvinor.android.clipboard.impl.SystemClipboardWriter

/**
 * A factory to build clipboard services
 */
class ClipboardFactory {

    /**
     * Creates a clipboard writer using the given context
     *
     * @param context the context used to reach the system clipboard
     *
     * @return the writer created
     */
    fun createClipboardWriter(context: Context): TextCallback {
        // Each call builds a fresh writer bound to the given context, so callers control which
        // context lifetime the writer holds.
        return SystemClipboardWriter(context)
    }
}
