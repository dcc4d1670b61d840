/*
 * Hilt WorkManager assisted factory type that builds RefreshMobileConfigurationWorker instances.
 */
package com.calvinor.android.features.authentication;

public interface RefreshMobileConfigurationWorkerFactory extends androidx.hilt.work.WorkerAssistedFactory<RefreshMobileConfigurationWorker> {
}
