package com.calvinor.android.features.search;

import e.m.b.b;

/**
 * Component type for RefreshSearchTabWorker, taking all its members from b.
 */
public interface RefreshSearchTabWorkerComponent extends b<RefreshSearchTabWorker> {}
