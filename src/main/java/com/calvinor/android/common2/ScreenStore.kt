package com.calvinor.android.common2

/**
 * Holds the current ScreenErrorState and applies ScreenAction through its reduce.
 */
class ScreenStore(initialState: ScreenErrorState) :
    StateHolder<ScreenErrorState, ScreenAction>(initialState)
