package com.calvinor.android.features.content.blocks;

/**
 * The status change of the item failed.
 */
public final class ItemUpdateFailed extends ActionState {

    public ItemUpdateFailed(ContentItem item) {
        super(item);
    }
}
