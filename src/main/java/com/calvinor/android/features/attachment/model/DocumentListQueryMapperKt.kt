/*
 * Maps explorer folders to media queries: a path folder becomes a path query with its path,
 * filter, properties and mode, and a widget folder becomes a widget query.
 */
package com.calvinor.android.features.attachment.model

/**
 * The when is exhaustive, so a new AttachmentMode value will not compile until it is mapped here.
 */
private fun AttachmentMode.toDocumentListQueryMode(): PickerMode {
    return when (this) {
        AttachmentMode.Pick -> PickerMode.Pick
        AttachmentMode.Selection -> PickerMode.Selection
    }
}

fun FileExplorerFolder.Path.toDocumentListQueryPath(): MediaQuery.PathQuery {
    return MediaQuery.PathQuery(
        docPath = docPath,
        mode = mode.toDocumentListQueryMode(),
        searchTypes = documentType,
        serializedProperties = serializedProperties
    )
}

fun FileExplorerFolder.Widget.toDocumentListQueryWidget(): MediaQuery.WidgetQuery {
    return MediaQuery.WidgetQuery(
        contentId = contentId,
        widgetId = widgetId
    )
}
