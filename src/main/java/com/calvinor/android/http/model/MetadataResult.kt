package com.calvinor.android.http.model

/**
 * Models a result of metadata received from the API.
 */
sealed class MetadataResult {
    /**
     * Models a combined metadata result, keeping the raw value and the combined metadata json.
     */
    data class CombinedMetadata(val raw: String, val combinedMetadataJson: String) : MetadataResult()

    /**
     * Models metadata result that are not supported.
     */
    data class UnsupportedMetadata(val raw: String) : MetadataResult()
}
