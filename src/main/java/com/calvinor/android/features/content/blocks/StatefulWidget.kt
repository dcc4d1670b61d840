package com.calvinor.android.features.content.blocks

/**
 * Represent the state of a widget, so the UI can be adapted accordly
 *
 * @property state represent the widget state
 * @property widget the widget containing data
 */
data class StatefulWidget<T : ContentBlock>(
    val state: LoadState,
    val widget: T
) {
    /**
     * the list of possible widget state
     */
    enum class LoadState {
        /**
         * The UI reads these states to adapt, and widget data is kept alongside every one of them.
         */
        LOADING, ERROR, EMPTY, DATA
    }
}
