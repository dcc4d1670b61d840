/*
 * Payload-free PagingEvent that moves idle, loaded, loading, empty and error paging states to
 * IdlePagingState.
 */
package com.calvinor.android.features.content.blocks;

public final class DismissEvent extends PagingEvent {}
