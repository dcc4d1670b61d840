package com.calvinor.android.features.chat.utils

import android.view.View
import com.calvinor.android.chat.model.ChatAttachment
import com.calvinor.android.chat.model.ChatFile
import com.calvinor.android.features.chat.widget.AttachmentDocumentView
import com.calvinor.android.features.chat.widget.AttachmentView

/**
 * Sets a list of attachments to the attachment view if list is non-empty and sets its visibility accordingly.
 *
 * @param attachments The list of attachments.
 */
fun AttachmentView.setDataOrGone(attachments: List<ChatAttachment>?) {
    if (attachments.isNullOrEmpty()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        this.setAttachments(attachments)
    }
}

fun AttachmentDocumentView.setFileOrGone(file: ChatFile?) {
    if (file == null) {
        this.visibility = View.GONE
    } else {
        this.bindFile(file)
        this.visibility = View.VISIBLE
    }
}
