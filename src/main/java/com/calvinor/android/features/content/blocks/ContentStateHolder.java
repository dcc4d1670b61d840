/*
 * Binds the generic StateHolder to ContentState and ContentAction, starting from whatever state
 * the caller passes in.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.StateHolder;

public final class ContentStateHolder extends StateHolder<ContentState, ContentAction> {

    public ContentStateHolder(ContentState initialState) {
        super(initialState);
    }
}
