package com.calvinor.android.attachment.action

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.community.post.MentionDetails

/**
 * The comment being written: what the composer saves. A null id is a new comment.
 */
data class SaveCommentData(
    val id: String? = null,
    val parentId: String? = null,
    val content: LocalizedString? = null,
    val files: List<FileDocument> = emptyList(),
    val images: List<FileDocument> = emptyList(),
    val isHidden: Boolean = false,
    val link: Link? = null,
    val mentionDetails: List<MentionDetails>? = null,
    val version: Int? = null
)
