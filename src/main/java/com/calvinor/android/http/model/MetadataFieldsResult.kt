package com.calvinor.android.http.model

/**
 * Models result of metadata fields.
 */
sealed class MetadataFieldsResult {
    /**
     * Models a list of metadata fields
     */
    data class MetadataFieldList(val fields: List<ApiContentMetaField>) : MetadataFieldsResult()
}
