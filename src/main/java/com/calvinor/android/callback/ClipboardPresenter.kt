package com.calvinor.android.callback

/**
 * Presenter to handle anything related to copy to clipboard feature
 *
 * @param clipboardWriter the handler that will copy the text given
 */
class ClipboardPresenter(
    private val clipboardWriter: TextCallback
) {

    /**
     * Copy a text to the clipboard
     *
     * @param text text to be copied
     */
    fun copyText(text: String) {
        // Copying is fully delegated; the presenter does no filtering, so empty text is passed on
        // as is.
        clipboardWriter.onText(text)
    }
}
