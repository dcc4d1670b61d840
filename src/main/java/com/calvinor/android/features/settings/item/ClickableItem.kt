package com.calvinor.android.features.settings.item

import android.view.View
import androidx.annotation.DrawableRes

/**
 * An [InfoItem] whose listener is notified when it is clicked.
 */
class ClickableItem(
    override val id: Long,
    @DrawableRes override val iconRes: Int,
    override val subtitle: CharSequence?,
    override val title: CharSequence,
    val listener: ClickListener?,
) : InfoItem {

    /**
     * Equality and hash ignore the listener, so two items that differ only in listener are equal.
     */
    override fun equals(other: Any?): Boolean = isEqualToItem(other)
    override fun hashCode(): Int = computeHash()

    /** A builder to create an [ClickableItem]. */
    class Builder internal constructor() {

        // Boxed nullable fields let build() tell an unset id, icon or title apart from a set value
        // such as 0.
        private var listener: ClickListener? = null
        private var id: Long? = null
        @DrawableRes
        private var iconRes: Int? = null
        private var subtitle: CharSequence? = null
        private var title: CharSequence? = null

        /**
         * @param listener a listener to be called when the item is clicked; or null
         * @return the builder itself
         */
        fun setListener(listener: ClickListener?) = apply { this.listener = listener }

        /**
         * @param id the id of the item
         * @return the builder itself
         */
        fun setId(id: Long) = apply { this.id = id }

        /**
         * @param iconRes the ID of the drawable to use as an icon
         * @return the builder itself
         */
        fun setIconRes(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

        /**
         * @param subtitle the text to show below the title; or null
         * @return the builder itself
         */
        fun setSubtitle(subtitle: CharSequence?) = apply { this.subtitle = subtitle }

        /**
         * @param title the item title
         * @return the builder itself
         */
        fun setTitle(title: CharSequence) = apply { this.title = title }

        /**
         * @return an [ClickableItem] containing what was specified in this
         * builder.
         * @throws IllegalArgumentException if a required value was not set
         */
        fun build(): ClickableItem {
            // requireNotNull throws IllegalArgumentException on the first unset field, checked in
            // the order id, icon, title.
            return ClickableItem(
                requireNotNull(id),
                requireNotNull(iconRes),
                subtitle,
                requireNotNull(title),
                listener,
            )
        }
    }

    /**
     * The listener receives the clicked view and the item, so one listener can serve several rows.
     */
    fun interface ClickListener {
        fun onClick(view: View, item: InfoItem)
    }

    // --- Companion

    companion object {

        /** @return a builder to create an [ClickableItem] instance. */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
