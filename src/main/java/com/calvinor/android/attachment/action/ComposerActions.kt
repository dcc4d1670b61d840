package com.calvinor.android.attachment.action

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.features.attachment.model.Link

/** A file was attached or its upload progressed. */
data class UpdateFileAction(val localizedDocument: FileDocument) : GeneratedComponent

/** An image was attached or its upload progressed. */
data class UpdateImageAction(val localizedDocument: FileDocument) : GeneratedComponent

/** A link was detected or resolved in the text; null removes it. */
data class UpdateLinkAction(val localizedLink: Link?) : GeneratedComponent

/** The mention search text changed. */
data class UpdateQueryAction(val userQuery: String?) : GeneratedComponent

/** The comment text changed. */
data class SetContentAction(val localizedContent: LocalizedString?) : GeneratedComponent
