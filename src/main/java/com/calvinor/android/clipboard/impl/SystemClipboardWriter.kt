/*
 * Puts each text given to onText on the Android system clipboard as a plain-text clip, acting as a
 * TextCallback.
 */
package com.calvinor.android.clipboard.impl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.calvinor.android.callback.TextCallback

/**
 * Writes in clipboard using the system clipboard
 */
internal class SystemClipboardWriter(
    private val context: Context
) : TextCallback {
    override fun onText(text: String) {
        // When the clipboard service lookup returns null, the let block is skipped and the text is
        // dropped without an error.
        ContextCompat.getSystemService(context, ClipboardManager::class.java)?.let { clipboard ->
            clipboard.setPrimaryClip(ClipData.newPlainText("copiedPostLink", text))
        }
    }
}
