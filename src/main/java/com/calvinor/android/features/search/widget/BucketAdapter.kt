/*
 * Shows search buckets in a RecyclerView, each row with the bucket's count and its name, and
 * passes row taps to one outside listener. Assigning items redraws the whole list, and the row ids
 * stay the same for as long as each bucket's value does. Each view holder keeps the bucket it was
 * last bound to. A tap goes from the holder to the adapter's private bridge listener, and from
 * there to whatever listener is set at that moment, so listener can be assigned or replaced after
 * rows exist.
 */
package com.calvinor.android.features.search.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.search.model.SearchBucket
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import kotlin.properties.Delegates

class BucketAdapter(
    private val languageProvider: LanguageProvider
) : RecyclerView.Adapter<BucketAdapter.BucketViewHolder>() {

    /**
     * Only assigning a new list fires notifyDataSetChanged, which rebinds every row. Changing the
     * list in place does not.
     */
    var items: List<SearchBucket> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }
    /**
     * A position outside items throws IndexOutOfBoundsException.
     */
    fun getBucket(position: Int) = items[position]

    var listener: BucketClickListener? = null

    override fun onBindViewHolder(viewHolder: BucketViewHolder, position: Int) {
        viewHolder.bind(requireNotNull(getBucket(position)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketViewHolder {
        val holder = BucketViewHolder.create(parent, languageProvider)
        holder.listener = bucketListener
        return holder
    }

    override fun getItemCount() = items.size

    /**
     * The id is the hashCode of the bucket's value, so a bucket keeps its id when items is
     * replaced, as long as its value is unchanged.
     */
    override fun getItemId(position: Int) = requireNotNull(getBucket(position)).value.hashCode().toLong()

    init {
        // Runs during construction, before any observer can register. RecyclerView throws if
        // stable ids are changed while observers are registered.
        setHasStableIds(true)
    }

    /**
     * Holders keep this bridge rather than listener itself, so a later change to listener reaches
     * holders that already exist. While listener is null, taps are dropped.
     */
    private val bucketListener = object : BucketViewHolder.BucketViewHolderListener {

        override fun onBucketClick(bucket: SearchBucket) {
            listener?.onBucketClick(bucket)
        }
    }

    interface BucketClickListener {

        fun onBucketClick(bucket: SearchBucket)
    }

    class BucketViewHolder(
        item: View,
        private val languageProvider: LanguageProvider
    ) : RecyclerView.ViewHolder(item), Bindable<SearchBucket> {

        //region widget
        private val countView: TextView = item.findViewById(R.id.bucket_item_count)
        private val nameView: TextView = item.findViewById(R.id.bucket_item_name)
        //endregion

        var listener: BucketViewHolderListener? = null
        /**
         * bind sets this on each rebind, so a recycled holder reports the bucket it shows now.
         */
        private var selectedBucket: SearchBucket? = null

        override fun bind(entity: SearchBucket) {
            selectedBucket = entity
            countView.text = entity.count.toString()
            // If the label is null or resolves to null, the raw value is shown.
            nameView.text = entity.label?.resolve(languageProvider) ?: entity.value
        }

        private val clickListener = object : View.OnClickListener {

            override fun onClick(v: View) {
                // Taps on a row that has no adapter position, such as one being removed, are
                // ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (v == itemView) {
                        listener?.onBucketClick(requireNotNull(selectedBucket))
                    }
                }
            }
        }

        init {
            // Only the root view gets this listener, so the itemView check in onClick always
            // matches.
            item.setOnClickListener(clickListener)
        }

        interface BucketViewHolderListener {
            fun onBucketClick(bucket: SearchBucket)
        }

        companion object {
            fun create(parent: ViewGroup, languageProvider: LanguageProvider): BucketViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_bucket, parent, false)

                return BucketViewHolder(view, languageProvider)
            }
        }
    }
}
