package com.calvinor.android.features.attachment.model

/**
 * The picker mode is converted into the AttachmentMode of the folder model.
 */
fun MediaQuery.PathQuery.toFileExplorerFolderPath(title: String?) = FileExplorerFolder.Path(
    folderId = this.docPath,
    searchTypes = this.searchTypes,
    pickerMode = this.mode.toPickerMode(),
    selectedDocument = this.serializedProperties,
    title = title
)

fun MediaQuery.WidgetQuery.toFileExplorerFolderWidget(title: String?) = FileExplorerFolder.Widget(
    widgetId = this.widgetId,
    folderId = this.contentId,
    title = title
)

/**
 * The when has no else branch, so adding a PickerMode value breaks compilation until it is mapped
 * here.
 */
private fun PickerMode.toPickerMode(): AttachmentMode {
    return when (this) {
        PickerMode.Pick -> AttachmentMode.Pick
        PickerMode.Selection -> AttachmentMode.Selection
    }
}
