package com.calvinor.android.features.content.blocks;

/**
 * A one-off outcome of an action on one content item, posted by the list view models.
 */
public abstract class ContentEvent {

    private final ContentItem item;

    ContentEvent(ContentItem item) {
        this.item = item;
    }

    public ContentItem getContentItem() {
        return item;
    }
}
