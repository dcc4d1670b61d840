/*
 * Specializes StateHolder to save-post states and actions, starting from the given initial state.
 */
package com.calvinor.android.features.community.post;

import com.calvinor.android.common2.StateHolder;

public final class SavePostStore extends StateHolder<SavePostState, SavePostAction> {

    public SavePostStore(SavePostState initialState) {
        super(initialState);
    }
}
