/*
 * Payload-free PagingEvent that idle, loaded, loading, empty and error paging states answer with a
 * new EmptyPagingState.
 */
package com.calvinor.android.features.content.blocks;

public final class EmptyEvent extends PagingEvent {}
