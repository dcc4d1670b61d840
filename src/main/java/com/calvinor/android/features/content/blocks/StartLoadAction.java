/*
 * Payload-free ListAction that the idle, loaded, loading, empty and error list states answer with
 * a new LoadingState; LoadingMoreState throws on it.
 */
package com.calvinor.android.features.content.blocks;

public final class StartLoadAction extends ListAction {}
