/*
 * Payload-free PagingEvent that idle, loaded, loading, empty and error paging states answer with a
 * new LoadingPagingState.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadingEvent extends PagingEvent {}
