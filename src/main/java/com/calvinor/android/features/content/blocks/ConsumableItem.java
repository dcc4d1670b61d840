/*
 * Content item wrapper whose consume returns the item once, then null.
 */
package com.calvinor.android.features.content.blocks;

public final class ConsumableItem extends ConsumableValue {

    public ConsumableItem(ContentItem item) {
        super(item);
    }
}
