/*
 * Shows one document attachment's name in a merged layout, in one of two modes. bindAttachment
 * hides the remove button and makes the whole view report the ChatAttachment to clickListener.
 * bindFile stores the ChatFile and makes the remove button report it to removeListener. Both copy
 * this view's enabled state onto the children at bind time, so isEnabled must be set before
 * binding.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.chat.model.ChatAttachment
import com.calvinor.android.chat.model.ChatFile
import com.calvinor.android.widget.setVisibleOrGone

class AttachmentDocumentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface RemoveListener {
        fun onRemove(file: ChatFile)
    }

    interface ClickListener {
        fun onClick(attachment: ChatAttachment)
    }

    /**
     * Last file given to bindFile; bindAttachment leaves it unchanged.
     */
    var file: ChatFile? = null
    var removeListener: RemoveListener? = null
    var clickListener: ClickListener? = null

    /**
     * The listener is read when the click happens, so a listener set after binding still gets the
     * event.
     */
    private val removeFunction: (ChatFile) -> Unit = { removeListener?.onRemove(it) }
    private val clickFunction: (ChatAttachment) -> Unit = { clickListener?.onClick(it) }

    private val fileInfoContainer: LinearLayout
    private val removeButton: ImageButton
    private val nameView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_attachment_document, this)

        fileInfoContainer = findViewById(R.id.attachment_file_info_container)
        removeButton = findViewById(R.id.attachment_remove)
        nameView = findViewById(R.id.attachment_name)
    }

    fun bindAttachment(attachment: ChatAttachment) {
        nameView.text = attachment.title
        removeButton.setVisibleOrGone(false)

        // Copied once here; a later isEnabled change does not reach the children until the next
        // bind.
        fileInfoContainer.isEnabled = isEnabled
        removeButton.isEnabled = isEnabled

        setOnClickListener { clickFunction(attachment) }
    }

    fun bindFile(file: ChatFile) {
        this.file = file

        nameView.text = file.name

        fileInfoContainer.isEnabled = isEnabled
        removeButton.isEnabled = isEnabled

        removeButton.setOnClickListener { removeFunction(file) }
    }
}
