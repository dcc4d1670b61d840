package com.calvinor.android.features.settings.item

import androidx.annotation.DrawableRes
import java.util.Objects

/**
 * An item shown in a settings list.
 */
interface InfoItem {

    /** The title. */
    val title: CharSequence

    /** The subtitle. */
    val subtitle: CharSequence?

    /**
     * A drawable as an icon.
     */
    @get:DrawableRes
    val iconRes: Int

    /** The ID of the item. */
    val id: Long

    /** @return a generated hash code for this item. */
    fun computeHash(): Int {
        // Uses the same four fields that isEqualToItem compares, so equal items always hash alike;
        // listeners are not part of either.
        return Objects.hash(id, iconRes, subtitle, title)
    }

    /**
     * Compares this item with another object.
     *
     * @param other another item to compare with this item
     *
     * @return `true` if the other object is an [InfoItem] with equal data
     */
    fun isEqualToItem(other: Any?): Boolean {
        // CharSequence fields are compared with equals, so a String and another CharSequence type
        // with the same text may not be equal.
        return when {
            other == null -> false
            // Any InfoItem qualifies. A ClickableItem and a ToggleItem holding the same data
            // therefore compare equal.
            other !is InfoItem -> false
            id != other.id -> false
            iconRes != other.iconRes -> false
            subtitle != other.subtitle -> false
            title != other.title -> false
            else -> true
        }
    }
}
