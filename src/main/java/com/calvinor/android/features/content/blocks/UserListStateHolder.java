package com.calvinor.android.features.content.blocks;

import androidx.lifecycle.LiveData;

import com.calvinor.android.common2.StateHolder;

/**
 * Holds the current UserListState of a widget user list and advances it with UserListEvent values.
 */
public final class UserListStateHolder extends StateHolder<UserListState, UserListEvent> {

    public UserListStateHolder(UserListState initialState) {
        super(initialState);
    }

    public LiveData<UserListState> getStateLiveData() {
        return getState();
    }
}
