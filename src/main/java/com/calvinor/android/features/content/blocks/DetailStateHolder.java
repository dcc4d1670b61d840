/*
 * Holds the current DetailState and advances it with DetailAction values through the shared
 * StateHolder.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.StateHolder;

public final class DetailStateHolder extends StateHolder<DetailState, DetailAction> {

    public DetailStateHolder(DetailState initialState) {
        super(initialState);
    }
}
