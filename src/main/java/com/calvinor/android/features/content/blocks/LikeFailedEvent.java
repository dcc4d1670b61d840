package com.calvinor.android.features.content.blocks;

/**
 * The status change of the item failed.
 */
public final class LikeFailedEvent extends ContentEvent {

    public LikeFailedEvent(ContentItem item) {
        super(item);
    }
}
