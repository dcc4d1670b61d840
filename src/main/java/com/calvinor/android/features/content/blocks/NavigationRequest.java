/*
 * Immutable wrapper naming the LinkList content block to navigate to, carried by
 * LinkListEffect.NavigateEffect.
 */
package com.calvinor.android.features.content.blocks;

public final class NavigationRequest {
    private final ContentBlock.LinkList target;

    public NavigationRequest(ContentBlock.LinkList target) {
        this.target = target;
    }

    public ContentBlock.LinkList getTarget() {
        return target;
    }
}
