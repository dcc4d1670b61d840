package com.calvinor.android.features.content.blocks;

/**
 * The status change of the item went through.
 */
public final class ItemUpdated extends ActionState {

    public ItemUpdated(ContentItem item) {
        super(item);
    }
}
