/*
 * Each implementation maps a ListAction to the next state, either returning a new instance or
 * throwing.
 */
package com.calvinor.android.features.content.blocks;

public interface ListState {
    ListState transition(ListAction action);
}
