/*
 * Data-free list action, told apart from the others only by its class.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadMoreRequestAction extends ListAction {
}
