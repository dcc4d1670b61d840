/*
 * Hilt assisted factory type that lets Hilt's worker factory build RefreshInstanceWorker with
 * injected dependencies.
 */
package com.calvinor.android.features.core;

import androidx.hilt.work.WorkerAssistedFactory;

public interface RefreshInstanceWorkerInjector extends WorkerAssistedFactory<RefreshInstanceWorker> {
}
