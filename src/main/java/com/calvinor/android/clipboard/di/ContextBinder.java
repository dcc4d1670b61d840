package com.calvinor.android.clipboard.di;

import android.content.Context;

import com.calvinor.android.callback.TextCallback;

import dagger.internal.Preconditions;

public final class ContextBinder {
    /**
     * Returns the clipboard writer that the given factory creates for this context.
     */
    public static TextCallback provide(ClipboardFactory clipboard, Context context) {
        TextCallback callback = clipboard.createClipboardWriter(context);
        // Preconditions.checkNotNullFromProvides is called on the writer before it is returned, so the caller receives the same
        // instance that was passed through that call.
        Preconditions.checkNotNullFromProvides(callback);
        return callback;
    }

}
