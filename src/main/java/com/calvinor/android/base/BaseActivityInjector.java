package com.calvinor.android.base;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.login.PreferenceStore;
import com.calvinor.android.tracking.TrackingManager;

/**
 * Sets the injected fields of {@link BaseActivity}; called by the application component for each activity.
 */
public final class BaseActivityInjector {

    private BaseActivityInjector() {
    }

    public static void injectPreferenceStore(BaseActivity activity, PreferenceStore preferenceStore) {
        activity.preferenceStore = preferenceStore;
    }

    public static void injectAuthStateMachine(BaseActivity activity, AuthenticationRepository authStateMachine) {
        activity.authStateMachine = authStateMachine;
    }

    public static void injectTrackingManager(BaseActivity activity, TrackingManager trackingManager) {
        activity.setTrackingManager(trackingManager);
    }

    /** Name under which the application component sets {@link #injectPreferenceStore}. */
    public static void setNavigator(BaseActivity activity, PreferenceStore preferenceStore) {
        injectPreferenceStore(activity, preferenceStore);
    }

    /** Name under which the application component sets {@link #injectAuthStateMachine}. */
    public static void setOwnerProvider(BaseActivity activity, AuthenticationRepository authStateMachine) {
        injectAuthStateMachine(activity, authStateMachine);
    }
}
