package com.calvinor.android.common2

/**
 * Holds the current ErrorState2 and applies ScreenAction through its reduce.
 */
class ScreenStore(initialState: ErrorState2) :
    StateHolder<ErrorState2, ScreenAction>(initialState)
