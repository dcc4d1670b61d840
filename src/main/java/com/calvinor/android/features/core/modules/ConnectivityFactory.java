/*
 * Dagger provider for the TrackingManager that CoreModule assembles from a FirebaseTracker and a
 * PendoTracker. get() resolves both trackers from their providers on each call, Firebase first,
 * then hands them to the static provideConnectivity, which rejects a null result.
 */
package com.calvinor.android.features.core.modules;

import com.calvinor.android.tracking.FirebaseTracker;
import com.calvinor.android.tracking.PendoTracker;
import com.calvinor.android.tracking.TrackingManager;

public final class ConnectivityFactory implements javax.inject.Provider<TrackingManager> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<FirebaseTracker> firebaseTrackerProvider;
    private final javax.inject.Provider<PendoTracker> pendoTrackerProvider;

    public ConnectivityFactory(CoreModule coreModule, javax.inject.Provider<FirebaseTracker> firebaseTrackerProvider, javax.inject.Provider<PendoTracker> pendoTrackerProvider) {
        this.coreModule = coreModule;
        this.firebaseTrackerProvider = firebaseTrackerProvider;
        this.pendoTrackerProvider = pendoTrackerProvider;
    }

    @Override
    public TrackingManager get() {
        // Both trackers are obtained before the module method runs, so a failure in either
        // provider stops the manager from being created.
        return provideConnectivity(coreModule, firebaseTrackerProvider.get(), pendoTrackerProvider.get());
    }

    public static TrackingManager provideConnectivity(CoreModule coreModule, FirebaseTracker firebaseTracker, PendoTracker pendoTracker) {
        TrackingManager trackingManager = coreModule.provideTrackingManager(firebaseTracker, pendoTracker);
        // Throws if provideTrackingManager returned null rather than passing null on to callers.
        dagger.internal.Preconditions.checkNotNullFromProvides(trackingManager);
        return trackingManager;
    }
}
