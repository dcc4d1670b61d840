/*
 * A select or unselect change on one file document, or Empty when there is no change.
 */
package com.calvinor.android.features.attachment.model

sealed class FileSelectionAction {
    object Empty : FileSelectionAction()
    data class Select(val file: LocalizedDocument.FileDocument) : FileSelectionAction()
    data class Unselect(val file: LocalizedDocument.FileDocument) : FileSelectionAction()
}
