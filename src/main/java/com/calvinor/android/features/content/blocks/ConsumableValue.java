package com.calvinor.android.features.content.blocks;

/**
 * Gives the wrapped item only once, so an event is not handled a second time after it is seen
 * again.
 */
public abstract class ConsumableValue {

    private final ContentItem item;

    /**
     * The flag is not synchronized, so two threads that consume at once could both get the item.
     */
    private boolean consumed = false;

    public ConsumableValue(ContentItem item) {
        this.item = item;
    }

    /**
     * Returns the item on the first call and null on every later call.
     */
    public ContentItem consume() {
        if (consumed) {
            return null;
        } else {
            consumed = true;
            return ConsumableValue.this.item;
        }
    }
}
