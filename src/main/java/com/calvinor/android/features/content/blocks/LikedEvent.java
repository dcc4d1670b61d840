package com.calvinor.android.features.content.blocks;

/**
 * The status change of the item went through.
 */
public final class LikedEvent extends ContentEvent {

    public LikedEvent(ContentItem item) {
        super(item);
    }
}
