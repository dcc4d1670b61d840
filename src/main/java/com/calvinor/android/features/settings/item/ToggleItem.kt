package com.calvinor.android.features.settings.item

import android.view.View
import androidx.annotation.DrawableRes

/**
 * An [InfoItem] whose listener is notified when its toggle changes.
 */
class ToggleItem(
    override val id: Long,
    @DrawableRes override val iconRes: Int,
    override val subtitle: CharSequence?,
    override val title: CharSequence,
    val listener: ToggleListener?,
) : InfoItem {

    /**
     * Equality ignores the listener and the class. A ToggleItem equals a ClickableItem with the
     * same id, icon, subtitle and title.
     */
    override fun equals(other: Any?): Boolean = isEqualToItem(other)
    override fun hashCode(): Int = computeHash()

    /** A builder to create an [ToggleItem]. */
    class Builder internal constructor() {

        // Optional. Toggles on an item built without a listener report to no one.
        private var listener: ToggleListener? = null
        // Boxed nullable fields let build() spot an unset id, icon or title even when a set value
        // is 0.
        private var id: Long? = null
        @DrawableRes
        private var iconRes: Int? = null
        private var subtitle: CharSequence? = null
        private var title: CharSequence? = null

        /**
         * @param listener a listener to be called when the toggle is changed; or null
         * @return the builder itself
         */
        fun setListener(listener: ToggleListener?) = apply { this.listener = listener }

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
         * @return an [ToggleItem] containing what was specified in this
         * builder.
         * @throws IllegalArgumentException if a required value was not set
         */
        fun build(): ToggleItem {
            // Throws IllegalArgumentException for the first missing value, checked as id, then
            // icon, then title. The subtitle and listener may stay null.
            return ToggleItem(
                requireNotNull(id),
                requireNotNull(iconRes),
                subtitle,
                requireNotNull(title),
                listener,
            )
        }
    }

    /**
     * A fun interface, so a Kotlin lambda can be passed to setListener.
     */
    fun interface ToggleListener {

        /**
         * The user has checked or unchecked the toggle.
         *
         * @param view the toggle view
         * @param item the associated item
         * @param enabled the new state
         */
        fun onToggle(view: View, item: ToggleItem, enabled: Boolean)
    }

    // --- Companion

    companion object {

        /** @return a builder to create an [ToggleItem] instance. */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
