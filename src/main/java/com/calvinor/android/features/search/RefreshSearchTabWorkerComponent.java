/*
 * Declares the assisted factory type through which Hilt's WorkManager integration builds
 * RefreshSearchTabWorker.
 */
package com.calvinor.android.features.search;

import androidx.hilt.work.WorkerAssistedFactory;

public interface RefreshSearchTabWorkerComponent extends WorkerAssistedFactory<RefreshSearchTabWorker> {}
