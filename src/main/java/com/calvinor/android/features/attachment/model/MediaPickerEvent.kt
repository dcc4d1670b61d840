/*
 * Closed set of media picker events: start with a MediaQuery, cancel, confirm or close.
 */
package com.calvinor.android.features.attachment.model

sealed class MediaPickerEvent {
    data class InitMediaPicker(val query: MediaQuery) : MediaPickerEvent()
    object Cancel : MediaPickerEvent()
    object Confirm : MediaPickerEvent()
    object Close : MediaPickerEvent()
}
