/*
 * Hilt WorkManager assisted factory type that builds RefreshTokenWorker instances.
 */
package com.calvinor.android.features.authentication;

public interface RefreshTokenWorkerFactory extends androidx.hilt.work.WorkerAssistedFactory<RefreshTokenWorker> {
}
