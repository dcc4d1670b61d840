package com.calvinor.android.features.core.modules;

import com.calvinor.android.tracking.FirebaseTracker;
import com.calvinor.android.tracking.PendoTracker;
import com.calvinor.android.tracking.TrackingManager;

public final class ConnectivityFactory implements javax.inject.Provider {
    /**
     * Both trackers are handed to the module together to build one manager.
     */
    public static TrackingManager provideConnectivity(CoreModule coreModule, FirebaseTracker firebaseTracker, PendoTracker pendoTracker) {
        TrackingManager provideTrackingManager = coreModule.provideTrackingManager(firebaseTracker, pendoTracker);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideTrackingManager);
        return provideTrackingManager;
    }
}
