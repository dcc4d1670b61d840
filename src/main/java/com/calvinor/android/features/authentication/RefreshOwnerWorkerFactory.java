/*
 * Hilt WorkManager assisted factory type that builds RefreshOwnerWorker instances.
 */
package com.calvinor.android.features.authentication;

public interface RefreshOwnerWorkerFactory extends androidx.hilt.work.WorkerAssistedFactory<RefreshOwnerWorker> {
}
