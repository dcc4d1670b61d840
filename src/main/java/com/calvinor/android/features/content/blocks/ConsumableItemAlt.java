/*
 * The same one-shot content item wrapper as ConsumableItem, as a separate type.
 */
package com.calvinor.android.features.content.blocks;

public final class ConsumableItemAlt extends ConsumableValue {

    public ConsumableItemAlt(ContentItem item) {
        super(item);
    }
}
