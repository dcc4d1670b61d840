/*
 * Payload-free PagingEvent that idle and loaded paging states answer with LoadingMorePagingState;
 * empty, error and loading paging states throw on it.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadMoreEvent extends PagingEvent {}
