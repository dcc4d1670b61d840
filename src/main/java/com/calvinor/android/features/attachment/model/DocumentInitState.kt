package com.calvinor.android.features.attachment.model

/**
 * Sealed class to describe the initialization states of the documents
 */
sealed class DocumentInitState {
    /**
     * Loading, then Init with the filter and instance id, then Ready.
     */
    object Loading : DocumentInitState()
    data class Init(val documentType: MediaFilter, val instanceId: String) : DocumentInitState()
    object Ready : DocumentInitState()
}
