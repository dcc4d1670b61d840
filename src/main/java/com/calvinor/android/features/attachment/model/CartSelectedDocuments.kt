/*
 * Wraps a map of selected file documents keyed by id. It exposes the values as a list and checks
 * membership by looking up the id.
 */
package com.calvinor.android.features.attachment.model

data class CartSelectedDocuments(private val fileMap: Map<String, LocalizedDocument.FileDocument>) {

    val documents: List<LocalizedDocument.FileDocument> = fileMap.values.toList()
    private val documentIds: List<String> = fileMap.keys.toList()

    fun containsDocument(localizedDocument: LocalizedDocument.FileDocument): Boolean {
        return fileMap.containsKey(localizedDocument.id)
    }
}
