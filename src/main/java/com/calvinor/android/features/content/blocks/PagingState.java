/*
 * Each implementation maps a PagingEvent to the next state, either returning a new instance or
 * throwing.
 */
package com.calvinor.android.features.content.blocks;

public interface PagingState {
    PagingState transition(PagingEvent action);
}
