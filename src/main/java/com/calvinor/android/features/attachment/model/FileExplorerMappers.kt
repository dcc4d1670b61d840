/*
 * Builds file explorer folders from media queries by copying fields and adding the given title.
 * For a path query, its PickerMode is mapped one-to-one onto AttachmentMode.
 */
package com.calvinor.android.features.attachment.model

fun MediaQuery.PathQuery.toFileExplorerFolderPath(title: String?) = FileExplorerFolder.Path(
    docPath = this.docPath,
    documentType = this.searchTypes,
    mode = this.mode.toPickerMode(),
    serializedProperties = this.serializedProperties,
    title = title
)

fun MediaQuery.WidgetQuery.toFileExplorerFolderWidget(title: String?) = FileExplorerFolder.Widget(
    widgetId = this.widgetId,
    contentId = this.contentId,
    title = title
)

/**
 * The when is used as an expression with no else. A new PickerMode value therefore fails to
 * compile until it is mapped here.
 */
private fun PickerMode.toPickerMode(): AttachmentMode {
    return when (this) {
        PickerMode.Pick -> AttachmentMode.Pick
        PickerMode.Selection -> AttachmentMode.Selection
    }
}
