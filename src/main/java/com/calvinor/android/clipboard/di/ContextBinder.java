package com.calvinor.android.clipboard.di;

import android.content.Context;

import com.calvinor.android.callback.TextCallback;

import h.b.e_2;

public final class ContextBinder implements k.a.a {
    /**
     * Returns the clipboard writer that the given factory creates for this context.
     */
    public static TextCallback bind(ClipboardFactory clipboard, Context context) {
        TextCallback callback = clipboard.createClipboardWriter(context);
        // e_2.d is called on the writer before it is returned, so the caller receives the same
        // instance that was passed through that call.
        e_2.d(callback);
        return callback;
    }

}
