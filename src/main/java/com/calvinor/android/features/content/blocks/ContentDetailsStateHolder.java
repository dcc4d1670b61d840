package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.StateHolder;

/**
 * Holds the current ContentDetailsState and advances it with LinkListEffect values.
 */
public final class ContentDetailsStateHolder extends StateHolder<ContentDetailsState, LinkListEffect> {

    public ContentDetailsStateHolder(ContentDetailsState initialState) {
        super(initialState);
    }
}
