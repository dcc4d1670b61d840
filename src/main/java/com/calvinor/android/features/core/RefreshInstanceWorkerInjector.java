package com.calvinor.android.features.core;

import e.m.b.b;

/**
 * Members come from the single-letter supertype, typed to RefreshInstanceWorker.
 */
public interface RefreshInstanceWorkerInjector extends b<RefreshInstanceWorker> {
}
