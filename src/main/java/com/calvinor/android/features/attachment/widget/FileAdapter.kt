/*
 * Lists files in a RecyclerView using FileViewHolder and reports a click on a row's cancel control
 * through the public listener. Assigning files replaces the list and redraws every row, with no
 * diffing. Each holder gets the shared providers and the shared forwarding listener when it is
 * created, before its first bind.
 */
package com.calvinor.android.features.attachment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

class FileAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso
) : RecyclerView.Adapter<FileViewHolder>() {

    interface FileListener {
        fun onFileClick(view: View, file: LocalizedDocument.FileDocument)
    }

    /**
     * The observer ignores the old and new values, so even assigning an equal list triggers a full
     * redraw.
     */
    var files: List<LocalizedDocument.FileDocument> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var listener: FileListener? = null

    /**
     * Kept as one object, so replacing listener later affects every existing holder.
     */
    private val itemListener: FileViewHolder.FileClickListener = object : FileViewHolder.FileClickListener {
        override fun onFileClick(view: View, file: LocalizedDocument.FileDocument) {
            listener?.onFileClick(view, file)
        }
    }

    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(viewHolder: FileViewHolder, position: Int) {
        viewHolder.bind(files[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FileViewHolder.create(parent).also {
                it.setProviders(dateTimeFormatProvider, languageProvider, picasso)
                it.listener = itemListener
            }


    override fun getItemCount() = files.size

    /**
     * Stable ids come from the hash of the file's id, so an edited file keeps the same id.
     */
    override fun getItemId(position: Int) = files[position].id.hashCode().toLong()

}
